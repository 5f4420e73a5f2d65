// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a change of the map's status (centre and/or zoom), made by
// MapStatusUpdateFactory and applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    final LatLng target; // null: centre unchanged
    final float zoom; // < 0: zoom unchanged

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
