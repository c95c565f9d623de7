package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.SaleCountRetailProduct;

import java.util.List;

/**
 * Binds product rows under a retailer's sales count from item_rv_salecountretailproduct: convert
 * casts each item to SaleCountRetailProduct.MessageJsonBean, and the bind method writes product
 * name, approval number and sale count, then loads the small product image with Glide. It mirrors
 * SaleCountProductAdapter field for field, with only the layout and view ids differing.
 */
public class SaleCountRetailProductAdapter extends BaseQuickAdapter {
    private Context context;

    public SaleCountRetailProductAdapter(Context context, @Nullable List<SaleCountRetailProduct.MessageJsonBean> data) {
        super(R.layout.item_rv_salecountretailproduct, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSaleCountRetailProduct(helper, (SaleCountRetailProduct.MessageJsonBean) item);
    }

    protected void bindSaleCountRetailProduct(BaseViewHolder helper, SaleCountRetailProduct.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_salecountretailproduct, item.getProductName());
        helper.setText(R.id.tv_license_item_salecountretailproduct, item.getApprovalNumber());
        // getSaleCount() is already a String; appending "" shows a missing count as "null".
        helper.setText(R.id.tv_count_item_salecountretailproduct, item.getSaleCount() + "");
        // ic_imgloading serves as both placeholder and error image, so a broken URL keeps showing
        // the loading drawable.
        Glide.with(context)
                .load(item.getSmallImg1Url())
                .asBitmap()
                .placeholder(R.drawable.ic_imgloading)
                .error(R.drawable.ic_imgloading)
                .into((ImageView) helper.getView(R.id.iv_photo_item_salecountretailproduct));
    }
}
