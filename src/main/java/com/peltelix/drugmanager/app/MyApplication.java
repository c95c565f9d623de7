/*
 * Holds the running Application in a static field so code without a Context can reach it, and
 * builds one LocationHelper from the application context for the whole process.
 */
package com.peltelix.drugmanager.app;

import android.app.Application;

import com.peltelix.drugmanager.service.LocationHelper;

/**
 * ---* @Description:应用，为不带 Context 的工具类提供应用 Context
 * ---*@PackAge:com.peltelix.drugmanager.app
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public LocationHelper locationHelper;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        locationHelper = new LocationHelper(getApplicationContext());
    }
}
