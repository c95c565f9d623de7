/*
 * Binds purchase-side stock rows from item_rv_storestock: convert casts each item to
 * StoreStock.MessageJsonBean, and bindStoreStock loads the small product image, then writes the
 * product name, a labelled approval number and a labelled stock count. The stock shown is the
 * purchase stock, where SaleStockAdapter shows retail stock. The Context from the constructor is
 * kept for Glide.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.StoreStock;

import java.util.List;

public class StoreStockAdapter extends BaseQuickAdapter {

    private Context context;

    public StoreStockAdapter(Context context, @Nullable List<StoreStock.MessageJsonBean> data) {
        super(R.layout.item_rv_storestock, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindStoreStock(helper, (StoreStock.MessageJsonBean) item);
    }

    protected void bindStoreStock(BaseViewHolder helper, StoreStock.MessageJsonBean item) {
        // ic_imgloading shows while the image loads, ic_imgfailed when it fails.
        Glide.with(context)
                .load(item.getSmallImg1Url())
                .asBitmap()
                .placeholder(R.drawable.ic_imgloading)
                .error(R.drawable.ic_imgfailed)
                .into((ImageView) helper.getView(R.id.iv_photo_item_storestock));
        helper.setText(R.id.tv_name_item_storestock, item.getName());
        helper.setText(R.id.tv_productcode_item_storestock, "批准文号：" + item.getApprovalNumber());
        // Concatenation turns a null purchase stock into "库存：null".
        helper.setText(R.id.tv_count_item_storestock, "库存：" + item.getPurchaseStock());
    }
}
