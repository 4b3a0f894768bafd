// Stand-in for AMap's AMap (com.amap.api.maps): the map behind a MapView, kept in memory (camera, markers, listeners, my-location layer); nothing is rendered.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    /** The SDK's default camera: Beijing at zoom 10. */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapTouchListener mapTouchListener;
    private Marker infoWindowMarker;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean located;

    /**
     * Fixes for the my-location layer: the first one after activation moves the camera there
     * when the type is LOCATION_TYPE_LOCATE.
     */
    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean first = !located;
            located = true;
            // Only LOCATION_TYPE_LOCATE moves the camera in this stub; the SDK's follow types keep
            // recentring the map on each later location, while here any other type leaves the
            // camera where it is.
            if (first && myLocationType == LOCATION_TYPE_LOCATE) {
                moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        mapView.placeInfoWindow();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /**
     * The visible markers, in the order they were added.
     */
    public List<Marker> getMapScreenMarkers() {
        // Every visible marker is listed here, even one outside the view, unlike the SDK, which
        // gives only the markers on the current screen.
        List<Marker> visible = new ArrayList<Marker>();
        for (Marker marker : markers) {
            if (marker.isVisible()) {
                visible.add(marker);
            }
        }
        return visible;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        boolean active = myLocationEnabled;
        setMyLocationEnabled(false);
        locationSource = source;
        setMyLocationEnabled(active);
    }

    /**
     * Turns the my-location layer on or off. Its fixes come from the LocationSource set.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (!enabled) {
            if (locationSource != null) {
                locationSource.deactivate();
            }
            located = false;
        } else if (locationSource != null) {
            locationSource.activate(myLocationListener);
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /**
     * The style is ignored in this stub; the SDK uses it to draw the my-location point and its
     * accuracy circle.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Called by Marker.showInfoWindow: the adapter's getInfoWindow view, else its
     * getInfoContents view, is shown over the map at the marker.
     */
    public void showInfoWindow(Marker marker) {
        View view = null;
        // With no adapter the view stays null and no window appears here, though the marker is
        // still recorded as showing one; the SDK instead draws its default window with the title
        // and snippet.
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                // The contents view is shown bare here; the SDK places it inside its default
                // window frame.
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = marker;
        mapView.setInfoWindow(view);
    }

    /**
     * Called by Marker.hideInfoWindow.
     */
    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            mapView.setInfoWindow(null);
        }
    }

    public Marker getShownInfoWindowMarker() {
        return infoWindowMarker;
    }

    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /**
     * A tap at a view point: the top marker whose icon covers it is clicked; unless the listener
     * consumes the click, the camera moves to the marker and its info window opens.
     */
    void onTap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && marker.getPosition() != null && iconContains(marker, x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    marker.showInfoWindow();
                }
                return;
            }
        }
    }

    private boolean iconContains(Marker marker, float x, float y) {
        Point point = toScreenLocation(marker.getPosition());
        float density = mapView.getResources().getDisplayMetrics().density;
        float width = marker.getIcon() == null || marker.getIcon().getWidth() == 0 ? 24 * density : marker.getIcon().getWidth();
        float height = marker.getIcon() == null || marker.getIcon().getHeight() == 0 ? 36 * density : marker.getIcon().getHeight();
        float left = point.x - width * marker.getOptions().e;
        float top = point.y - height * marker.getOptions().f_3;
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }

    /**
     * View pixel of a point: Web Mercator with 256-pixel tiles, the camera target at the view's
     * centre.
     */
    Point toScreenLocation(LatLng latLng) {
        double scale = 256 * Math.pow(2, cameraPosition.zoom);
        double x = (mercatorX(latLng) - mercatorX(cameraPosition.target)) * scale;
        double y = (mercatorY(latLng) - mercatorY(cameraPosition.target)) * scale;
        return new Point((int) Math.round(mapView.getWidth() / 2.0 + x), (int) Math.round(mapView.getHeight() / 2.0 + y));
    }

    private static double mercatorX(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
