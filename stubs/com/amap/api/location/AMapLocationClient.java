// Stand-in for AMap's AMapLocationClient (com.amap.api.location): no positioning; the fix comes from the system properties stub.location.lat / stub.location.lng (and optional stub.location.city, .district, .street), an error fix when they are unset.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class AMapLocationClient {
    public static final String LAT_PROPERTY = "stub.location.lat";
    public static final String LNG_PROPERTY = "stub.location.lng";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    /**
     * The fix reaches the listener on the main thread, after startLocation returns, as with the
     * SDK, and again every interval of the option until stopped; a once-location client stops
     * after the first.
     */
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            started = !option.isOnceLocation();
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(locate(option.isNeedAddress()));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** Ends the client, as the SDK's onDestroy does: no more fixes, and the listener is let go. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * H5 assisted location: the SDK answers the location requests of the page in this WebView.
     * The stand-in does not: its page gets no fixes from here.
     */
    public void startAssistantLocation(WebView webView) {
    }

    public void stopAssistantLocation() {
    }

    static AMapLocation locate(boolean needAddress) {
        String lat = System.getProperty(LAT_PROPERTY);
        String lng = System.getProperty(LNG_PROPERTY);
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        if (lat == null || lng == null) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP;
            return location;
        }
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        if (needAddress) {
            location.city = System.getProperty("stub.location.city", "");
            location.district = System.getProperty("stub.location.district", "");
            location.street = System.getProperty("stub.location.street", "");
        }
        return location;
    }
}
