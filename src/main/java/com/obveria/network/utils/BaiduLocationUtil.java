/*
 * Runs a one-shot location request. Each call creates a new client on the global application
 * context. The listener stops the client as soon as a result arrives, then reports it: longitude
 * and latitude on success, or the null location on failure.
 */
package com.obveria.network.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

/**
 * 百度定位：定位一次，回调经纬度
 */
public class BaiduLocationUtil {

    /**
     * 开始定位；结果在主线程回调，只取第一次结果，然后停止定位
     */
    public static void getLocation(final OnGetBaiDuPositon lis) {
        // Needs BaseApplication.onCreate to have run, because INSTANCE is null before that.
        final LocationClient client = new LocationClient(BaseApplication.INSTANCE);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // GPS is enabled, and coordinates are requested in "bd09ll" form.
        option.setCoorType("bd09ll");
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped first, so it is halted even if the callback throws.
                client.stop();
                if (location == null) {//定位失败
                    lis.onGetPositoinFail(location);
                } else {
                    lis.onGetPositoinSuccess(location.getLongitude(), location.getLatitude());
                }
            }
        });
        client.start();
    }

    /**
     * 定位回调
     */
    public interface OnGetBaiDuPositon {

        /**
         * @param lon 经度
         * @param lat 纬度
         */
        void onGetPositoinSuccess(double lon, double lat);

        /**
         * @param location 定位结果，没有位置时为 null
         */
        void onGetPositoinFail(BDLocation location);
    }
}
