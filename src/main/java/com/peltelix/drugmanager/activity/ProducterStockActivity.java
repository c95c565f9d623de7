/*
 * Screen that shows manufacturer stock; it only sets the title bar from its layout and registers
 * no listeners.
 */
package com.peltelix.drugmanager.activity;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.cusview.TitleBuilder;

/**
 * 厂商库存
 */
public class ProducterStockActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_producterstock;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this).setTitleText("厂商库存").build();
    }

    @Override
    protected void initListeners() {

    }
}
