/*
 * Binds retail company rows from item_rv_salecountretail by casting each item to
 * SaleCountRetail.MessageJsonBean and writing only its retail company name. No Context is taken
 * because nothing here loads images.
 */
package com.peltelix.drugmanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.SaleCountRetail;

import java.util.List;

public class SaleCountRetailAdapter extends BaseQuickAdapter {
    public SaleCountRetailAdapter(@Nullable List<SaleCountRetail.MessageJsonBean> data) {
        super(R.layout.item_rv_salecountretail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSaleCountRetail(helper, (SaleCountRetail.MessageJsonBean) item);
    }

    protected void bindSaleCountRetail(BaseViewHolder helper, SaleCountRetail.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_salecountretail, item.getRetailCompanyName());
    }
}
