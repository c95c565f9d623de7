/*
 * Binds product rows from item_rv_product: convert casts each item to Product.MessageJsonBean, and
 * bindProduct writes the product name and product code into two text views, then loads the small
 * image URL into the row image with Glide. The Context from the constructor is kept only for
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
import com.peltelix.drugmanager.entity.Product;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter {

    private Context context;

    public ProductAdapter(Context context, @Nullable List<Product.MessageJsonBean> data) {
        super(R.layout.item_rv_product, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindProduct(helper, (Product.MessageJsonBean) item);
    }

    protected void bindProduct(BaseViewHolder helper, Product.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_product, item.getName());
        helper.setText(R.id.tv_code_item_product, item.getProductCode());
        // ic_imgloading is used for both the placeholder and the error drawable, so a failed load
        // looks the same as one still in progress.
        Glide.with(context)
                .load(item.getSmallImg1Url())
                .asBitmap()
                .placeholder(R.drawable.ic_imgloading)
                .error(R.drawable.ic_imgloading)
                .into((ImageView) helper.getView(R.id.iv_pic_item_product));
    }
}
