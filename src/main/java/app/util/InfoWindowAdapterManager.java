package app.util;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * Holds the adapter that builds a marker's info window: its own window first, else its contents.
 */
public class InfoWindowAdapterManager {

    public AMap.InfoWindowAdapter adapter;

    public View getInfoWindow(Marker marker) {
        if (adapter == null) {
            return null;
        }
        View view = adapter.getInfoWindow(marker);
        return view != null ? view : adapter.getInfoContents(marker);
    }
}
