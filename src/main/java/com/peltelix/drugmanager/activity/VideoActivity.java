/*
 * Screen that only inflates the video layout; it finds no views and sets no listeners.
 */
package com.peltelix.drugmanager.activity;

import com.peltelix.drugmanager.R;

public class VideoActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }
}
