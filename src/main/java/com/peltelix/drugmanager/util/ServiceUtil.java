/*
 * Tells whether a service with the given fully qualified class name is among the running services
 * that ActivityManager reports.
 */
package com.peltelix.drugmanager.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * ---* @Description:服务状态
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class ServiceUtil {

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service so a size limit hides none. The class
        // name is compared exactly, so a simple name never matches.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
