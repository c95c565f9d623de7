/*
 * Binds a hospital row for the sales statistics with the hospital's name and a picture loaded by
 * Glide.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.SaleCountHospital;

import java.util.List;

/**
 * 描述: 销售统计——医院
 */
public class SaleCountHospitalAdapter extends BaseQuickAdapter<SaleCountHospital.MessageJsonBean, BaseViewHolder> {
    /**
     * Kept only to give Glide a context for loading the hospital picture.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, SaleCountHospital.MessageJsonBean item) {
        bindItem(helper, item);
    }

    public SaleCountHospitalAdapter(Context context, @Nullable List<SaleCountHospital.MessageJsonBean> data) {
        super(R.layout.item_rv_salecounthospital, data);
        this.context = context;
    }

    /**
     * Only the name and picture are bound. This row carries no count, unlike the other sales
     * statistics rows.
     */
    protected void bindItem(BaseViewHolder helper, SaleCountHospital.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_salecounthospital, item.getHospitalName());
        // The hospital icon serves as both placeholder and error image, so every row shows some
        // picture.
        Glide.with(context).load(item.getHeadImageUrl())
                .asBitmap().placeholder(R.drawable.ic_hospital)
                .error(R.drawable.ic_hospital)
                .into((ImageView) helper.getView(R.id.iv_pic_item_salecounthospital));
    }
}
