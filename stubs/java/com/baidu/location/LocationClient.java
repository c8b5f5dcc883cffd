// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient). It reports the
// device's position as this machine knows it: the system properties cunli.location.lat and
// cunli.location.lng (decimal degrees) and, if set, cunli.location.describe (the place text).
// Without them the position is unknown: the fix has type TypeCriteriaException and 0/null fields.
// Fixes are delivered on the main thread, once per start()/requestLocation(), and every scanSpan
// ms while started when scanSpan >= 1000.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        started = true;
        main.removeCallbacks(deliver);
        main.post(deliver);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix; returns 0 when a fix will be delivered, 6 when not started. */
    public int requestLocation() {
        if (!started) {
            // Baidu's client gives 1 when not started and keeps 6 for requests too close together;
            // this stub gives 6.
            return 6;
        }
        main.removeCallbacks(deliver);
        main.post(deliver);
        return 0;
    }

    private BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("cunli.location.lat");
        String lng = System.getProperty("cunli.location.lng");
        try {
            if (lat != null && lng != null) {
                location.setLatitude(Double.parseDouble(lat.trim()));
                location.setLongitude(Double.parseDouble(lng.trim()));
                location.setLocType(BDLocation.TypeNetWorkLocation);
                if (option.isNeedLocationDescribe) {
                    location.setLocationDescribe(System.getProperty("cunli.location.describe"));
                }
                return location;
            }
        } catch (NumberFormatException ignored) {
            location = new BDLocation();
        }
        location.setLocType(BDLocation.TypeCriteriaException);
        return location;
    }
}
