package com.obveria.yitaob2b.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

/**
 * 定位工具类
 */
public class LocationUtil {

    /**
     * 发生错误（经度或纬度返回值）
     */
    public final static double ERR = 0;

    /**
     * 经度
     */
    private static double LNG = ERR;
    /**
     * 纬度
     */
    private static double LAT = ERR;
    private static String ADDRESS = "";
    public static String now_address = "";

    /**
     * 获取定位
     *
     * @param lis     定位回调事件
     * @param isFresh 是否刷新缓存 true为刷新  false为不刷新
     */
    public static void getLocation(final OnGetLocationLis lis, boolean isFresh) {
        // A new fix is requested when isFresh is true or either coordinate is still ERR. The
        // listener gets that fix, which also updates the static fields for later calls.
        if (isFresh || LNG == ERR || LAT == ERR) {
            final LocationClient locationClient = new LocationClient(BaseApplication.INSTANCE);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);//是否打开GPS
            option.setCoorType("bd09ll");//设置返回值的坐标类
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);   //设置定位模式
            // The client would report every 300 ms; the first report, fix or not, stops it.
            option.setScanSpan(300); //设置发起定位请求的间隔，int类型，单位ms
            option.setIsNeedAddress(true);//设置是否需要地址信息，默认为无地址
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation == null) {//定位失败
                        locationClient.stop();
                        if (lis != null) {
                            lis.OnFail();
                        }
                    } else {
                        double lon = bdLocation.getLongitude();
                        double lat = bdLocation.getLatitude();
                        LNG = lon;
                        LAT = lat;
                        ADDRESS = bdLocation.getAddrStr();
                        // 没有的部分不拼进地址
                        now_address = (bdLocation.getDistrict() == null ? "" : bdLocation.getDistrict())
                                + (bdLocation.getStreet() == null ? "" : bdLocation.getStreet())
                                + (bdLocation.getStreetNumber() == null ? "" : bdLocation.getStreetNumber());
                        // Stops after the first fix so the 300 ms scan does not keep running.
                        if (locationClient != null && locationClient.isStarted()) {
                            locationClient.stop();
                        }
                        if (lis != null) {
                            lis.OnSuccess(LNG, LAT, ADDRESS);
                        }
                    }
                }
            });
            locationClient.start();
            locationClient.requestLocation();
        } else {
            if (lis != null) {
                lis.OnSuccess(LNG, LAT, ADDRESS);
            }
        }

    }

    /**
     * 定位回调方法类
     */
    public interface OnGetLocationLis {

        /**
         * 成功
         *
         * @param lon     经度
         * @param lat     维度
         * @param address 详细地址
         */
        void OnSuccess(double lon, double lat, String address);

        /**
         * 失败
         */
        void OnFail();
    }
}
