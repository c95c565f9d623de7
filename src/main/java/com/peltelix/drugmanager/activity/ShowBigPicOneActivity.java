/*
 * Shows one image, loaded from the URL in the "url" extra, in a zoomable PhotoView under a
 * back-button title bar.
 */
package com.peltelix.drugmanager.activity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.cusview.TitleBuilder;

public class ShowBigPicOneActivity extends BaseActivity {

    private PhotoView photoView;

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_showbigpicone;
    }

    @Override
    protected void initViews() {

        url =  getIntent().getStringExtra("url");

        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("查看大图").build();

        photoView = (PhotoView) findViewById(R.id.pv_showbigpicone);

    }

    @Override
    protected void initListeners() {

        // Loads the image as a bitmap, showing the loading drawable until it arrives and the
        // failed drawable if it cannot be loaded.
        Glide.with(ShowBigPicOneActivity.this).load(url).asBitmap().error(R.drawable.ic_imgfailed)
                .placeholder(R.drawable.ic_imgloading)
                .into(photoView);

    }

}
