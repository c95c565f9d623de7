/*
 * Binds a manufacturer entry by showing only its name.
 */
package com.peltelix.drugmanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.ProducterSelect;

import java.util.List;

/**
 * 描述: 生产商
 */
public class ProducterSelectAdapter extends BaseQuickAdapter<ProducterSelect, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, ProducterSelect item) {
        bindItem(helper, item);
    }

    public ProducterSelectAdapter(@Nullable List data) {
        super(R.layout.item_rv_producterselect, data);
    }

    /**
     * Only the name is displayed; the rest of the item is left for whoever handles the selection.
     */
    protected void bindItem(BaseViewHolder helper, ProducterSelect item) {
        helper.setText(R.id.tv_name_item_producterselect, item.getName());
    }
}
