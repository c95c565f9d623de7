/*
 * Binds StockProduct.MessageJsonBean items to item_rv_stockproduct rows that show the product
 * name, sales stock, actual stock and product image. convert hands each row to bindProduct.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.StockProduct;

import java.util.List;

public class StockProductAdapter extends BaseQuickAdapter<StockProduct.MessageJsonBean, BaseViewHolder>{
    private Context context;

    public StockProductAdapter(Context context, @Nullable List<StockProduct.MessageJsonBean> data) {
        super(R.layout.item_rv_stockproduct, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StockProduct.MessageJsonBean item) {
        bindProduct(helper, item);
    }

    protected void bindProduct(BaseViewHolder helper, StockProduct.MessageJsonBean item){
        // These view ids end in _item_stock, yet they must exist in item_rv_stockproduct, the
        // layout this adapter inflates.
        helper.setText(R.id.tv_name_item_stock, item.getProductName());
        // The label is prefixed to the number, e.g. a stock of 12 shows as 销售库存：12.
        helper.setText(R.id.tv_salestock_item_stock, "销售库存："+item.getStock());
        helper.setText(R.id.tv_actualstock_item_stock, "实际库存："+item.getActualStock());
        // Unlike the other adapters, separate drawables mark loading and failure.
        Glide.with(context).load(item.getHeadImageUrl()).asBitmap().placeholder(R.drawable.ic_imgloading).error(R.drawable.ic_imgfailed).into((ImageView) helper.getView(R.id.iv_photo_item_stock));
    }
}
