/*
 * Shows one hospital's name, address, phone, introduction and image, fetched by the id extra from
 * the hospital list. onCreate sends the request when a network is available. A successful response
 * fills the views and stores the hospital. The title's right button needs that stored hospital to
 * open the doctor search for its city and province, and shows a toast until then.
 */
package com.peltelix.drugmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.NearbyHospitalDetail;

import java.util.HashMap;
import java.util.Map;

public class NearbyHospitalDetaiActivity extends BaseActivity {

    private ImageView headImage;
    private TextView nameText, phoneText, addressText, introText;
    private String hospitalId;
    /**
     * Null until loadDetail succeeds. The title button reads it for the city and province ids.
     */
    private NearbyHospitalDetail.MessageJsonBean hospital;
    private String tag="Nearbyhosdetail";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nearbyhospitaldetail;
    }

    @Override
    protected void initViews() {
        // String id put by NearbyHospitalActivity from the tapped row.
        hospitalId=getIntent().getStringExtra("id");

        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText("医院详情")
                .setRightText("找医生")
                .setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Covers taps while the request is pending or after it failed.
                        if(hospital!=null){
                            Intent intent = new Intent(NearbyHospitalDetaiActivity.this,SearchDoctorActivity.class);
                            // The name comes from the displayed text, which the detail response
                            // set. The ids are sent as strings.
                            intent.putExtra("type","1");
                            intent.putExtra("name",nameText.getText().toString().trim());
                            intent.putExtra("cid",hospital.getCityId()+"");
                            intent.putExtra("pid",hospital.getProvinceId()+"");
                            intent.putExtra("title","找医生");
                            startActivity(intent);
                        }else{
                            showToast("数据有误，请稍后再试");
                        }
                    }
                })
                .build();

        headImage = (ImageView) findViewById(R.id.iv_pic_nearbyhospitaldetail);
        nameText = (TextView) findViewById(R.id.tv_name_nearbyhospitaldetail);
        phoneText = (TextView) findViewById(R.id.tv_phone_nearbyhospitaldetail);
        addressText = (TextView) findViewById(R.id.tv_address_nearbyhospitaldetail);
        introText = (TextView) findViewById(R.id.tv_introduce_nearbyhospitaldetail);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a network no request is made and the views keep their layout contents. Nothing
        // here retries later.
        if(checkNetwork()){
            loadDetail();
        }
    }

    private void loadDetail(){
        showProgress();
        Map<String,String> map = new HashMap<>();
        map.put("Id",hospitalId);
        ApiClient.request(NearbyHospitalDetaiActivity.this, ApiUrls.getHospitalDetailUrl(), map, NearbyHospitalDetaiActivity.this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                NearbyHospitalDetail detail = JsonParser.fromJson(json,NearbyHospitalDetail.class);
                if(checkStatus(detail.getStatus(),detail.getMessage())){
                    // Stored for the title button, which needs the city and province ids.
                    hospital = detail.getMessageJson();
                    nameText.setText(detail.getMessageJson().getName());
                    // Empty or null fields show a placeholder text instead of a blank line.
                    addressText.setText(TextUtils.isEmpty(detail.getMessageJson().getAddress())?"暂无地址":detail.getMessageJson().getAddress());
                    phoneText.setText(TextUtils.isEmpty(detail.getMessageJson().getPhone())?"暂无电话":detail.getMessageJson().getPhone());
                    introText.setText(TextUtils.isEmpty(detail.getMessageJson().getIntroduction())?"暂无介绍":detail.getMessageJson().getIntroduction());
                    // The hospital icon shows while the image loads and stays if the URL fails.
                    Glide.with(NearbyHospitalDetaiActivity.this).load(detail.getMessageJson().getHeadImageUrl()).asBitmap().error(R.drawable.ic_hospital).placeholder(R.drawable.ic_hospital).into(headImage);
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onError(Exception e, int errorCode) {
                showError(e,errorCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request tagged with this activity, so its callback does not update
        // destroyed views.
        ApiClient.cancelRequests(this);
    }
}
