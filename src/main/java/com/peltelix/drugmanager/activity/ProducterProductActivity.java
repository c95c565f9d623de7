/*
 * Screen that only inflates its layout; it sets up no views or listeners.
 */
package com.peltelix.drugmanager.activity;

import com.peltelix.drugmanager.R;

public class ProducterProductActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_producterproduct;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }
}
