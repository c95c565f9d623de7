/*
 * Binds retail company rows for a product's sales count from item_rv_salecountproductretail.
 * convert casts each item to SaleCountProductRetail.MessageJsonBean, and
 * bindSaleCountProductRetail writes the retail company name and the sale count. The constructor
 * stores a Context, but this bind method does not read it.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.SaleCountProductRetail;

import java.util.List;

public class SaleCountProductRetailAdapter extends BaseQuickAdapter {
    private Context context;

    public SaleCountProductRetailAdapter(Context context, @Nullable List<SaleCountProductRetail.MessageJsonBean> data) {
        super(R.layout.item_rv_salecountproductretail, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSaleCountProductRetail(helper, (SaleCountProductRetail.MessageJsonBean) item);
    }

    protected void bindSaleCountProductRetail(BaseViewHolder helper, SaleCountProductRetail.MessageJsonBean item) {
        // The name comes from the retail company rather than the product, since each row here is
        // one retailer.
        helper.setText(R.id.tv_name_item_salecountproductretail, item.getRetailCompanyName());
        // getSaleCount() is already a String; appending "" shows a missing count as "null".
        helper.setText(R.id.tv_count_item_salecountproductretail, item.getSaleCount() + "");
    }
}
