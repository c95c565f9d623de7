/*
 * Reports whether the device has a connected network right now, asking the system connectivity
 * service through the application-wide instance so callers need no Context.
 */
package com.peltelix.drugmanager.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltelix.drugmanager.app.MyApplication;

/**
 * ---* @Description:网络状态
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class ConnectivityUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts the same as having no active network, so the
        // method answers false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
