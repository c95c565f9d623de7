/*
 * Binds a hospital row with its name, address, optional distance and a picture loaded by Glide.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.NearbyHospital;

import java.util.List;

/**
 * 描述: 医院
 */
public class NearbyHospitalAdapter extends BaseQuickAdapter<NearbyHospital.MessageJsonBean, BaseViewHolder> {
    /**
     * Used only as the Glide context for loading the row picture.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, NearbyHospital.MessageJsonBean item) {
        bindItem(helper, item);
    }

    public NearbyHospitalAdapter(Context context, @Nullable List<NearbyHospital.MessageJsonBean> data) {
        super(R.layout.item_rv_hospital, data);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder helper, NearbyHospital.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_hospital, item.getName());
        String distance = item.getDistance();
        // A null distance leaves both distance views as they are. "0.00" hides the label and
        // blanks the value. Any other string is shown and the label made visible.
        if (distance != null) {
            if (distance.equals("0.00")) {
                helper.getView(R.id.tv_text_item_hospital).setVisibility(View.GONE);
                helper.setText(R.id.tv_distance_item_hospital, "");
            } else {
                helper.setText(R.id.tv_distance_item_hospital, item.getDistance());
                helper.getView(R.id.tv_text_item_hospital).setVisibility(View.VISIBLE);
            }
        }

        helper.setText(R.id.tv_address_item_hospital, item.getAddress());
        // The hospital icon is both the placeholder and the error image, so a missing or failed
        // URL still shows it.
        Glide.with(context).load(item.getHeadImageUrl())
                .asBitmap().error(R.drawable.ic_hospital)
                .placeholder(R.drawable.ic_hospital).into((ImageView) helper.getView(R.id.iv_pic_item_hospital));
    }
}
