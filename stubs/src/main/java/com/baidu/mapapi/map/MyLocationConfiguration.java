// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): how the location dot is shown: its picture, and whether it
// turns with the direction. NORMAL, the only mode, leaves the map where it is when the position changes.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
