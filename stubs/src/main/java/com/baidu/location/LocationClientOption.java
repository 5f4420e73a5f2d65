// Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient. The client uses the GPS
// switch and the scan span; coordinates and addresses are not converted or looked up, and there is one mode.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    int scanSpan;

    public enum LocationMode {
        Hight_Accuracy
    }

    /**
     * 关掉时不用 gps 定位源
     */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    // 坐标不转换：设备给的就是结果
    public void setCoorType(String coorType) {
    }

    // 只有一种模式：用全部可用的定位源
    public void setLocationMode(LocationMode mode) {
    }

    /**
     * 定位间隔（毫秒）；0 只定位一次，大于 0 则每隔这么久报一次，直到 stop()
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    // 无地址解析，地址字段总是 null
    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
