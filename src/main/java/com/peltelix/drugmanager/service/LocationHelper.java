/*
 * Keeps one Baidu LocationClient and exposes only listener registration, option setting and
 * start/stop. Callers register a listener, set options (for example the single-fix default built
 * here), then call start; fixes arrive at every registered listener. start is guarded against
 * double starts, while stop always passes through to the client.
 */
package com.peltelix.drugmanager.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * ---* @Description:定位，全应用共用一个定位客户端（由 MyApplication 持有）
 * ---*@PackAge:com.peltelix.drugmanager.service
 */
public class LocationHelper {

    /**
     * Created once per helper; the same client serves every registered listener.
     */
    private final LocationClient client;

    public LocationHelper(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /** One fix for each start, GPS allowed. */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // A scan span of 0 gives a single fix rather than periodic updates.
        option.setScanSpan(0);
        option.setOpenGps(true);
        return option;
    }

    /** Takes effect at the next start. */
    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public void start() {
        // Skipping start on a running client means repeated calls do not restart it.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        client.stop();
    }
}
