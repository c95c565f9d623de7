/*
 * Binds a hospital row within one product's sales statistics with the hospital name, the sale
 * count and a Glide-loaded picture.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.SaleCountProductHospital;

import java.util.List;

/**
 * 描述: 销售统计——药品
 */
public class SaleCountProductHospitalAdapter extends BaseQuickAdapter<SaleCountProductHospital.MessageJsonBean, BaseViewHolder> {
    /**
     * Kept only to give Glide a context for loading the hospital picture.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, SaleCountProductHospital.MessageJsonBean item) {
        bindItem(helper, item);
    }

    public SaleCountProductHospitalAdapter(Context context, @Nullable List<SaleCountProductHospital.MessageJsonBean> data) {
        super(R.layout.item_rv_salecountproducthospital, data);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder helper, SaleCountProductHospital.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_salecountproducthospital, item.getHospitalName());
        // The count is turned into a string so the number appears as text rather than being read
        // as a string resource id.
        helper.setText(R.id.tv_count_item_salecountproducthospital, "" + item.getSaleCount());
        // The hospital icon is both placeholder and error image, matching the other hospital rows.
        Glide.with(context).load(item.getHeadImageUrl())
                .asBitmap().placeholder(R.drawable.ic_hospital)
                .error(R.drawable.ic_hospital)
                .into((ImageView) helper.getView(R.id.iv_pic_item_salecountproducthospital));
    }
}
