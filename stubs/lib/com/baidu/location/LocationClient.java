/*
 * Stand-in for the Baidu location SDK's LocationClient: the device location service is not
 * rebuilt. A plain client over Android's LocationManager (network provider, and GPS when the
 * option opens it), handing its fixes to the registered listeners on the main thread. Without a
 * location permission start() only reports that (diagnostic 4) and gets no fix.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {

    private final Context context;
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!fine && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocDiagnosticMessage(BDLocation.TypeNoFix, 4, "no location permission");
            }
            return;
        }
        started = true;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.NETWORK_PROVIDER.equals(provider)
                    || (fine && option.openGps && LocationManager.GPS_PROVIDER.equals(provider))) {
                manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
            }
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(this);
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only 0 means one fix here; the Baidu SDK treats any span under 1000 ms as a single
        // request, while this passes, say, 500 to LocationManager as a repeating interval.
        if (option.scanSpan == 0) {
            manager.removeUpdates(this);
        }
        BDLocation fix = new BDLocation(BDLocation.TypeFix, location.getLatitude(), location.getLongitude());
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
