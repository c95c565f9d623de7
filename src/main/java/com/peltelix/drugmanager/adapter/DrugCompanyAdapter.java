/*
 * Binds drug company rows by casting each item to DrugCompany.MessageJsonBean and writing its
 * company name into the row text. The constructor is protected, passes 0 as the layout id and
 * gives no data list, so only subclasses or classes in this package can create one.
 */
package com.peltelix.drugmanager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.DrugCompany;

public class DrugCompanyAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCompany(helper, (DrugCompany.MessageJsonBean) item);
    }

    protected void bindCompany(BaseViewHolder helper, DrugCompany.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_drugcompany, item.getCompanyName());
    }

    protected DrugCompanyAdapter() {
        super(0);
    }
}
