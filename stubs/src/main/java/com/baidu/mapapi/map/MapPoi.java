// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a point of interest on the map. The stand-in map shows no
// points of interest, so OnMapClickListener.onMapPoiClick is never called.
package com.baidu.mapapi.map;

public class MapPoi {
}
