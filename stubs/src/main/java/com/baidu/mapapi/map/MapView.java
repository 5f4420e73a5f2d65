// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a map renderer without tiles. The view projects points
// simply around the map centre (256 px * 2^zoom per 360 degrees on both axes, in dp; no Mercator). Each marker is an
// ImageView child showing its picture, its bottom centre on the marker's point, tag = the Marker; a tap on it goes to
// OnMarkerClickListener. The device position is a plain ImageView child centred on its point, tag = its LatLng. A tap
// elsewhere goes to OnMapClickListener with the point under it (the centre for performClick()).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {

    private final BaiduMap map = new BaiduMap(this);
    private ImageView myLocationView;
    private float tapX = -1, tapY = -1;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    // 无渲染线程，生命周期里无事可做
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
        myLocationView = null;
    }

    void addMarkerView(final Marker marker) {
        ImageView image = new ImageView(getContext());
        if (marker.icon != null) {
            marker.icon.showIn(image);
        }
        image.setTag(marker);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.tapMarker(marker);
            }
        });
        addView(image);
    }

    /**
     * point 为 null 时不显示定位点
     */
    void showMyLocation(LatLng point, BitmapDescriptor icon, float rotation) {
        if (point == null) {
            if (myLocationView != null) {
                removeView(myLocationView);
                myLocationView = null;
            }
            return;
        }
        if (myLocationView == null) {
            myLocationView = new ImageView(getContext());
            addView(myLocationView);
        }
        if (icon != null) {
            icon.showIn(myLocationView);
        }
        myLocationView.setRotation(rotation);
        myLocationView.setTag(point);
        requestLayout();
    }

    private float pxPerDegree() {
        return 256f * (float) Math.pow(2, map.zoom) / 360f * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(free, free);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float scale = pxPerDegree();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            LatLng point = tag instanceof Marker ? ((Marker) tag).getPosition() : (LatLng) tag;
            int x = Math.round(getWidth() / 2f + (float) (point.longitude - map.target.longitude) * scale);
            int y = Math.round(getHeight() / 2f - (float) (point.latitude - map.target.latitude) * scale);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // 标注：底边中点在坐标上；定位点：中心在坐标上
            int top = tag instanceof Marker ? y - h : y - h / 2;
            child.layout(x - w / 2, top, x - w / 2 + w, top + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tapX = event.getX();
            tapY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        LatLng point = map.target;
        if (tapX >= 0) {
            float scale = pxPerDegree();
            point = new LatLng(map.target.latitude - (tapY - getHeight() / 2f) / scale,
                    map.target.longitude + (tapX - getWidth() / 2f) / scale);
        }
        tapX = -1;
        tapY = -1;
        map.tapMap(point);
        return true;
    }
}
