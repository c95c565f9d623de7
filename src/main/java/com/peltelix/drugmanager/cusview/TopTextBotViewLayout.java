/*
 * A vertical tab item with a label above a thin bar. setSelected switches the label between the
 * main color and dark gray and shows or hides the bar, so the view's selected state alone decides
 * how it looks.
 */
package com.peltelix.drugmanager.cusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.util.DensityUtil;

/**
 * ---* @Description:选项卡：上方文字，下方指示条，选中时文字高亮、指示条显示
 * ---*@PackAge:com.peltelix.drugmanager.cusview
 */
public class TopTextBotViewLayout extends LinearLayout {

    private final TextView topText;
    private final View botView;

    public TopTextBotViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopTextBotViewLayout);
        topText = new TextView(context);
        topText.setText(a.getString(R.styleable.TopTextBotViewLayout_topText));
        a.recycle();
        topText.setGravity(Gravity.CENTER);
        // Height 0 with weight 1 gives the label all the height the bar does not use.
        addView(topText, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        botView = new View(context);
        botView.setBackgroundColor(getResources().getColor(R.color.maincolor));
        // The bar's height is the pixel value DensityUtil.dip2px returns for 2.
        addView(botView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 2)));
        // Runs after both child fields are assigned, because the override below uses them; it
        // gives the item its unselected look.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        topText.setTextColor(selected ? getResources().getColor(R.color.maincolor) : Color.DKGRAY);
        // INVISIBLE, not GONE, keeps the bar's space, so the label does not move when the
        // selection changes.
        botView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
