// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): what BaiduMap.addOverlay is given. Markers are the only
// overlays the app draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Marker newMarker();
}
