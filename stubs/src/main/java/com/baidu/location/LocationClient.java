// Stand-in for the Baidu location SDK (com.baidu.location): a location device. The fix is the newest last known
// location of the platform's LocationManager over its enabled providers (gps skipped when the option turns GPS off), so
// a run or a Robolectric test (ShadowLocationManager) gives the device its position the way Android does. Reports go
// to the registered listeners on the main thread after start() / requestLocation(), and again every scan span while
// started; with no fix the report is null.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean pending;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener lis : new ArrayList<BDLocationListener>(listeners)) {
                lis.onReceiveLocation(location);
            }
            // 设了间隔就按间隔继续报，直到 stop()
            if (started && !pending && option.scanSpan > 0) {
                pending = true;
                handler.postDelayed(report, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            requestLocation();
        }
    }

    public void stop() {
        started = false;
        pending = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 马上再定位一次（已 start 时）；与还没报出的一次合并
     */
    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(report);
            pending = true;
            handler.post(report);
        }
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                location = null; // 没有定位权限就没有位置
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best == null ? null : new BDLocation(best);
    }
}
