/*
 * Shows short or long toasts through the application context, so callers need no Context and a
 * screen that is finishing can still show one.
 */
package com.peltelix.drugmanager.util;

import android.widget.Toast;

import com.peltelix.drugmanager.app.MyApplication;

/**
 * ---* @Description:Toast 工具
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
