/*
 * Screen that inflates its layout and builds a title bar with a fixed heading and no back image;
 * it wires no listeners.
 */
package com.peltelix.drugmanager.activity;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.cusview.TitleBuilder;

public class ProducterSaleCountActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_productersalecount;
    }

    @Override
    protected void initViews() {
        TitleBuilder titleBuilder = new TitleBuilder(this)
                .setTitleText("厂商销售统计");
        titleBuilder.build();
    }

    @Override
    protected void initListeners() {

    }
}
