/*
 * Lists Stock.MessageJsonBean entries in item_rv_stock rows that show only the hospital name and
 * its picture. convert forwards each row to bindStock.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.Stock;

import java.util.List;

public class StockAdapter extends BaseQuickAdapter<Stock.MessageJsonBean, BaseViewHolder>{
    /**
     * Context used by Glide.with to scope image requests.
     */
    private Context context;

    /**
     * The data list may be null, as the annotation allows; it goes straight to the base adapter.
     */
    public StockAdapter(Context context, @Nullable List<Stock.MessageJsonBean> data) {
        super(R.layout.item_rv_stock, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Stock.MessageJsonBean item) {
        bindStock(helper, item);
    }

    protected void bindStock(BaseViewHolder helper, Stock.MessageJsonBean item){
        helper.setText(R.id.tv_name_item_stock, item.getHospitalName());
        // Same fallback as the station list: ic_hospital while loading and on failure.
        Glide.with(context).load(item.getHeadImageUrl()).asBitmap().error(R.drawable.ic_hospital).placeholder(R.drawable.ic_hospital).into((ImageView) helper.getView(R.id.iv_pic_item_stock));
    }
}
