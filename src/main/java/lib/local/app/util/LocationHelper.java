package lib.local.app.util;

import android.content.Context;

import com.ixlavik.intelligenceportal.IpApplication;

/**
 * Holds the application's location listener and stops the app's location client.
 */
public class LocationHelper {

    public Context context;

    public LocationListener locationListener;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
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
