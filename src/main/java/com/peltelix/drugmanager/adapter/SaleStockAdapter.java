/*
 * Binds retail stock rows from item_rv_salestock: convert casts each item to
 * SaleStock.MessageJsonBean, and bindSaleStock loads the small product image with Glide, then
 * writes the product name and three labelled lines. The labels read approval number, stock and
 * retail terminal, and the stock shown is the retail stock value. The Context from the constructor
 * is kept for Glide.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.SaleStock;

import java.util.List;

public class SaleStockAdapter extends BaseQuickAdapter {

    Context context;

    public SaleStockAdapter(Context context, @Nullable List<SaleStock.MessageJsonBean> data) {
        super(R.layout.item_rv_salestock, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSaleStock(helper, (SaleStock.MessageJsonBean) item);
    }

    protected void bindSaleStock(BaseViewHolder helper, SaleStock.MessageJsonBean item) {
        // The loading drawable is also the error drawable here, unlike StoreStockAdapter, which
        // shows ic_imgfailed on failure.
        Glide.with(context)
                .load(item.getSmallImg1Url())
                .asBitmap()
                .placeholder(R.drawable.ic_imgloading)
                .error(R.drawable.ic_imgloading)
                .into((ImageView) helper.getView(R.id.iv_photo_item_salestock));
        helper.setText(R.id.tv_name_item_salestock, item.getName());
        helper.setText(R.id.tv_productcode_item_salestock, "批准文号：" + item.getApprovalNumber());
        helper.setText(R.id.tv_count_item_salestock, "库存：" + item.getRetailStock());
        // Concatenation turns a null retail company name into the text "null" after the label.
        helper.setText(R.id.tv_station_item_salestock, "零售终端：" + item.getRetailCompanyName());
    }
}
