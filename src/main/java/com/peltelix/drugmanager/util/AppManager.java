/*
 * Keeps the activities the app registers in one process-wide Stack, added and removed by the
 * activities themselves.
 */
package com.peltelix.drugmanager.util;

import android.app.Activity;

import java.util.Stack;

/**
 * ---* @Description:管理打开的 activity
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removal uses equals and does nothing when the activity is not present.
        activities.remove(activity);
    }
}
