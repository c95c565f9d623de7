/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener (the device location service is
 * not rebuilt; see LocationClient): receives fixes and diagnostics from a LocationClient.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /** Why no fix comes; diagnosticType 4 = a location permission is missing. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
