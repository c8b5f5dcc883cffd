// Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient). It reports
// the device's position as this machine knows it: the system properties cunli.location.lat and
// cunli.location.lng (decimal degrees) and, if set, cunli.location.city. Without them the position
// is unknown: the fix carries a non-zero error code and 0/null fields. Fixes are delivered on the
// main thread: one after startLocation() when onceLocation is set, else one every 2 s until
// stopLocation().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
            if (option.onceLocation) {
                started = false;
            } else {
                main.postDelayed(this, option.interval);
            }
        }
    };

    /**
     * The context is ignored here; AMap's client uses it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        main.removeCallbacks(deliver);
        main.post(deliver);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(deliver);
    }

    private AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation();
        String lat = System.getProperty("cunli.location.lat");
        String lng = System.getProperty("cunli.location.lng");
        try {
            if (lat != null && lng != null) {
                location.setLatitude(Double.parseDouble(lat.trim()));
                location.setLongitude(Double.parseDouble(lng.trim()));
                if (option.needAddress) {
                    location.setCity(System.getProperty("cunli.location.city"));
                }
                return location;
            }
        } catch (NumberFormatException ignored) {
            location = new AMapLocation();
        }
        location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        location.setErrorInfo("no position known (set cunli.location.lat and cunli.location.lng)");
        return location;
    }
}
