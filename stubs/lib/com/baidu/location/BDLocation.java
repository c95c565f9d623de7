/*
 * Stand-in for the Baidu location SDK's BDLocation (the device location service is not rebuilt;
 * see LocationClient): one fix, in the coordinates Android's LocationManager gives.
 */
package com.baidu.location;

public class BDLocation {

    /** A fix from the device's location providers. */
    public static final int TypeFix = 1;
    /** No fix can be had (a location permission is missing). */
    public static final int TypeNoFix = 2;
    /** The location service failed; the stand-in never reports it. */
    public static final int TypeServerError = 3;

    /**
     * Every fix here is TypeFix, where the Baidu SDK gives separate GPS and network fix codes.
     */
    private final int locType;
    private final double latitude;
    private final double longitude;

    public BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
