/*
 * Binds a product row within one hospital's sales statistics with the product name, approval
 * number, sale count and a Glide-loaded photo.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.SaleCountHospitalProduct;

import java.util.List;

public class SaleCountHospitalProductAdapter extends BaseQuickAdapter<SaleCountHospitalProduct.MessageJsonBean, BaseViewHolder> {
    /**
     * Kept only to give Glide a context for loading the product photo.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, SaleCountHospitalProduct.MessageJsonBean item) {
        bindItem(helper, item);
    }

    public SaleCountHospitalProductAdapter(Context context, @Nullable List<SaleCountHospitalProduct.MessageJsonBean> data) {
        super(R.layout.item_rv_salecounthospitalproduct, data);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder helper, SaleCountHospitalProduct.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_salecounthospitalproduct, item.getProductName());
        helper.setText(R.id.tv_license_item_salecounthospitalproduct,item.getApprovalNumber());
        // The sale count is turned into a string with "" + so setText displays the number rather
        // than treating it as a resource id.
        helper.setText(R.id.tv_count_item_salecounthospitalproduct, "" + item.getSaleCount());
        // A loading image shows until the product photo arrives, and a failure image replaces it
        // if loading fails.
        Glide.with(context).load(item.getHeadImageUrl())
                .asBitmap().placeholder(R.drawable.ic_imgloading).error(R.drawable.ic_imgfailed).
                into((ImageView) helper.getView(R.id.iv_photo_item_salecounthospitalproduct));
    }
}
