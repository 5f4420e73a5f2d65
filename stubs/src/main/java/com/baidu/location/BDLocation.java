// Stand-in for the Baidu location SDK (com.baidu.location): one fix, read from the platform's android.location.Location.
// Coordinates are given as the device reports them (no bd09ll conversion); there is no address lookup, so the address
// parts are null.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * 精度半径（米）
     */
    public float getRadius() {
        return radius;
    }

    // 无地址解析
    public String getAddrStr() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }
}
