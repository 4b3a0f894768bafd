package app.sdk.core.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's last known position as {latitude, longitude} text, from GPS or else the network
 * provider; null when there is none or no location permission. Callers check the permission.
 */
public class LocationUtils {

    public static String[] getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                return null;
            }
            return new String[]{String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())};
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The same position as JSON text for a web page, {"latitude":..,"longitude":..}; {} when
     * there is none.
     */
    public static String getLocationInfo(Context context) {
        String[] location = getLocation(context);
        JSONObject json = new JSONObject();
        if (location != null) {
            try {
                json.put("latitude", location[0]);
                json.put("longitude", location[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}
