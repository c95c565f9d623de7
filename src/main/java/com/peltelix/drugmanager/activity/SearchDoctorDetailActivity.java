/*
 * Shows one doctor's details from the parcelable "bean" extra sent by the search list: photo,
 * name, department, title, workplace, specialty and description. Everything is filled in once in
 * initViews. If the extra is missing, only the title bar is built and the detail views are never
 * looked up. The screen registers no listeners.
 */
package com.peltelix.drugmanager.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.SearchDoctor;

public class SearchDoctorDetailActivity extends BaseActivity{

    private ImageView ivPhoto;
    private TextView tvName;
    private TextView tvOffice;
    private TextView tvTitle;
    private TextView tvHospital;
    private TextView tvGoodAt;
    private TextView tvDesc;

    private SearchDoctor.MessageJsonBean doctor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_searchdoctordetail;
    }

    @Override
    protected void initViews() {
        // Null when the extra is absent, and everything below is guarded by that check.
        doctor=getIntent().getParcelableExtra("bean");
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText("医生详情")
                .build();
        if(doctor!=null){
            ivPhoto=(ImageView)findViewById(R.id.iv_photo_searchdoctordetail);
            tvName=(TextView)findViewById(R.id.tv_name_searchdoctordetail);
            tvOffice=(TextView)findViewById(R.id.tv_office_searchdoctordetail);
            tvTitle=(TextView)findViewById(R.id.tv_title_searchdoctordetail);
            tvHospital=(TextView)findViewById(R.id.tv_hospital_searchdoctordetail);
            tvGoodAt=(TextView)findViewById(R.id.tv_goodat_searchdoctordetail);
            tvDesc=(TextView)findViewById(R.id.tv_dec_searchdoctordetail);

            // A null or empty URL shows the default avatar directly. Otherwise Glide loads the
            // image as a bitmap, with the default avatar as both placeholder and error image.
            if(!TextUtils.isEmpty(doctor.getHeadImageUrl())){
                Glide.with(this).load((doctor.getHeadImageUrl())).asBitmap()
                        .error(R.drawable.ic_default_avatar)
                        .placeholder(R.drawable.ic_default_avatar)
                        .into(ivPhoto);
            }else{
                ivPhoto.setImageResource(R.drawable.ic_default_avatar);
            }
            tvName.setText(doctor.getRealName());
            tvOffice.setText(doctor.getDepartmentName());
            tvTitle.setText(doctor.getTitle());
            tvHospital.setText(doctor.getDoctorWork());
            // Headings are placed above the text with a blank line between. Because of string
            // concatenation, a null value from the bean appears as the text "null".
            tvGoodAt.setText("擅长\n\n"+doctor.getField());
            tvDesc.setText("简介\n\n"+doctor.getDescription());
        }
    }

    @Override
    protected void initListeners() {

    }
}
