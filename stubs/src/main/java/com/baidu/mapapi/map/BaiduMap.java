// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map behind a MapView. It keeps the status (centre and
// zoom), the listeners and the location dot's data; markers live as child views of the MapView, which lays them out
// from this status. Status changes take effect at once (no animation).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    private final MapView view;
    LatLng target = new LatLng(0, 0);
    float zoom = 12;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfig;
    private boolean myLocationEnabled;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        // Any zoom of 0 or more is used exactly as given. The Baidu SDK keeps the zoom within the
        // map's minimum and maximum levels.
        if (update.zoom >= 0) {
            zoom = update.zoom;
        }
        view.requestLayout();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.newMarker();
        view.addMarkerView(marker);
        return marker;
    }

    /**
     * 清掉全部标注（定位点不是标注，留着）
     */
    public void clear() {
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i).getTag() instanceof Marker) {
                view.removeViewAt(i);
            }
        }
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        showMyLocation();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration config) {
        myLocationConfig = config;
        showMyLocation();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        showMyLocation();
    }

    private void showMyLocation() {
        if (!myLocationEnabled || myLocationData == null) {
            view.showMyLocation(null, null, 0);
            return;
        }
        LatLng point = new LatLng(myLocationData.latitude, myLocationData.longitude);
        BitmapDescriptor icon = myLocationConfig == null ? null : myLocationConfig.customMarker;
        boolean turn = myLocationConfig != null && myLocationConfig.enableDirection;
        view.showMyLocation(point, icon, turn ? myLocationData.direction : 0);
    }

    void tapMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void tapMarker(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }
}
