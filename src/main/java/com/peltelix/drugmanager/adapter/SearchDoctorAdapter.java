/*
 * Binds each SearchDoctor.MessageJsonBean in a RecyclerView list to an item_rv_searchdoctor row
 * that shows the doctor's avatar, real name and department name. The base adapter's convert hands
 * each row to bindDoctor.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.SearchDoctor;

import java.util.List;

public class SearchDoctorAdapter extends BaseQuickAdapter<SearchDoctor.MessageJsonBean, BaseViewHolder>{
    /**
     * Kept for Glide.with, which ties each image request to this context.
     */
    private Context context;

    public SearchDoctorAdapter(Context context, @Nullable List<SearchDoctor.MessageJsonBean> data) {
        super(R.layout.item_rv_searchdoctor, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchDoctor.MessageJsonBean item) {
        bindDoctor(helper, item);
    }

    protected void bindDoctor(BaseViewHolder helper, SearchDoctor.MessageJsonBean item){
        // While the head image loads, and if loading fails, the default avatar drawable is shown
        // in its place.
        Glide.with(context).load(item.getHeadImageUrl()).asBitmap().error(R.drawable.ic_default_avatar).placeholder(R.drawable.ic_default_avatar).into((ImageView) helper.getView(R.id.iv_photo_item_searchdoctor));
        helper.setText(R.id.tv_name_item_searchdoctor, item.getRealName());
        helper.setText(R.id.tv_office_item_searchdoctor, item.getDepartmentName());
    }
}
