// Stand-in for the Baidu location SDK (com.baidu.location): the listener a LocationClient reports to.
package com.baidu.location;

public interface BDLocationListener {

    /**
     * 定位结果，在主线程回调；没有定位到位置时为 null
     */
    void onReceiveLocation(BDLocation location);
}
