/*
 * Binds the title bar views already in an activity's layout and sets them up through chained
 * calls. The constructor hides the left icon and the right text and makes the left icon finish the
 * activity. Setting an icon or a text makes that view visible again.
 */
package com.peltelix.drugmanager.cusview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltelix.drugmanager.R;

/**
 * ---* @Description:标题栏，绑定布局中 include 的 layout_title
 * ---*@PackAge:com.peltelix.drugmanager.cusview
 */
public class TitleBuilder {

    private final View titleBar;
    private final ImageView leftImage;
    private final TextView titleText;
    private final TextView rightText;

    /**
     * setContentView must already have run with a layout that holds these ids, or findViewById
     * returns null and the setVisibility calls below throw.
     */
    public TitleBuilder(final Activity activity) {
        titleBar = activity.findViewById(R.id.rl_title);
        leftImage = (ImageView) activity.findViewById(R.id.iv_left_title);
        titleText = (TextView) activity.findViewById(R.id.tv_title);
        rightText = (TextView) activity.findViewById(R.id.tv_right_title);
        leftImage.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public TitleBuilder setLeftImage(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces the finish-on-click listener set in the constructor.
     */
    public TitleBuilder setLeftListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public TitleBuilder setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The right text has no click listener until this is called.
     */
    public TitleBuilder setRightListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
        return this;
    }

    /**
     * Every setter has already changed the views in place, so calling this is not needed for the
     * settings to take effect.
     */
    public View build() {
        return titleBar;
    }
}
