/*
 * Stand-in for the Baidu location SDK's LocationClientOption (the device location service is not
 * rebuilt; see LocationClient): how a LocationClient asks for fixes.
 */
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;
    boolean openGps;

    /** Milliseconds between fixes; 0 = one fix for each start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Whether GPS may be used besides the network provider. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
