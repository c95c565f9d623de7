/*
 * Reads the screen width and converts dp sizes to pixels, both from the display metrics of the
 * resources.
 */
package com.peltelix.drugmanager.util;

import android.content.Context;

import com.peltelix.drugmanager.app.MyApplication;

/**
 * ---* @Description:尺寸换算
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class DensityUtil {

    public static int getScreenWidth() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive sizes: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5, where a plain cast would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
