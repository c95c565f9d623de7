/*
 * Shows a static contact page with a fixed title bar and no listeners; start launches it with a
 * title extra.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.cusview.TitleBuilder;

/**
 * ---* @Description:联系我们页面
 * ---*@PackAge:com.peltelix.drugmanager.activity
 */

public class ContactUsActivity extends BaseActivity {

    public static void start(Context context,String title){
        Intent intent = new Intent(context,ContactUsActivity.class);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contactus;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText("联系我们")
                .build();
    }

    /**
     * Nothing on this page reacts to input, so no listeners are set.
     */
    @Override
    protected void initListeners() {

    }
}
