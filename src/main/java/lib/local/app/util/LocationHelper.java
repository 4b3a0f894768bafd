package lib.local.app.util;

import android.content.Context;

import com.ixlavik.intelligenceportal.IpApplication;

/**
 * Stops the app's location client. The application hands it its context and a location listener;
 * the fixes reach the app through IpApplication, so it keeps neither.
 */
public class LocationHelper {

    public LocationHelper(Context context) {
    }

    public void setLocationListener(LocationListener locationListener) {
    }

    /**
     * Stops the location client that IpApplication.startLocation runs.
     */
    public void stop() {
        IpApplication.getInstance().startLocation(-1);
    }

    public interface LocationListener {
    }
}
