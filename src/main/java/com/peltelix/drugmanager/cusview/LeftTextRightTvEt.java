/*
 * A horizontal row built in code, not inflated: a label that takes its text from the leftText XML
 * attribute, followed by an edit field that takes the rest of the width. Callers can reach only
 * the field's text.
 */
package com.peltelix.drugmanager.cusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelix.drugmanager.R;

/**
 * ---* @Description:左边文字标签，右边输入框
 * ---*@PackAge:com.peltelix.drugmanager.cusview
 */
public class LeftTextRightTvEt extends LinearLayout {

    private final EditText rightEdit;

    public LeftTextRightTvEt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The attribute is read before recycle; getString gives null when the attribute is absent,
        // which leaves the label empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftTextRightTvEt);
        TextView leftText = new TextView(context);
        leftText.setText(a.getString(R.styleable.LeftTextRightTvEt_leftText));
        a.recycle();
        rightEdit = new EditText(context);
        addView(leftText);
        // Width 0 with weight 1 gives the field all the width the label does not use.
        addView(rightEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    //输入内容，不去空格
    public String getRightText() {
        return rightEdit.getText().toString();
    }
}
