/*
 * Binds product sales-count rows from item_rv_salecountproduct: convert casts each item to
 * SaleCountProduct.MessageJsonBean, and bindSaleCountProduct fills in the product name, approval
 * number and sale count, then loads the small product image with Glide. The Context from the
 * constructor is kept only for that Glide call.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.SaleCountProduct;

import java.util.List;

public class SaleCountProductAdapter extends BaseQuickAdapter {

    private Context context;


    public SaleCountProductAdapter(Context context, @Nullable List<SaleCountProduct.MessageJsonBean> data) {
        super(R.layout.item_rv_salecountproduct, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSaleCountProduct(helper, (SaleCountProduct.MessageJsonBean) item);
    }

    /**
     * Unlike the stock adapters, the values here are written without label prefixes, so the layout
     * is expected to supply the labels.
     */
    protected void bindSaleCountProduct(BaseViewHolder helper, SaleCountProduct.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_salecountproduct, item.getProductName());
        // The approval number goes into the view whose id names a license.
        helper.setText(R.id.tv_license_item_salecountproduct, item.getApprovalNumber());
        // getSaleCount() is already a String; appending "" shows a missing count as "null".
        helper.setText(R.id.tv_count_item_salecountproduct, item.getSaleCount() + "");
        // ic_imgloading is given to both drawable calls.
        Glide.with(context)
                .load(item.getSmallImg1Url())
                .asBitmap()
                .placeholder(R.drawable.ic_imgloading)
                .error(R.drawable.ic_imgloading)
                .into((ImageView) helper.getView(R.id.iv_photo_item_salecountproduct));
    }
}
