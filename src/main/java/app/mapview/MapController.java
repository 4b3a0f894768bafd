/*
 * Declares the map's full control contract on top of MapDelegate. It covers load state and
 * lifecycle calls, view size, center and screen offset, camera moves, and touch and gesture
 * routing keyed by an int id. It also covers style and layer settings, on-screen widget toggles,
 * and access to the engine, its GLMapState and the app's own MapState. Several calls are declared
 * to throw RemoteException, so callers must catch or propagate it.
 */
package app.mapview;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.base.ae.gmap.GLMapEngine;
import com.autonavi.base.ae.gmap.GLMapState;

import app.item.MapItem;
import app.listener.ValueListener;
import app.map.CameraUpdate;
import app.map.GeoPoint;
import app.map.api.MapDelegate;
import app.render.MapState;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BaseOverlay;
import lantadex.MapOperation;
import registry.ItemRegistry;

public interface MapController extends MapDelegate {
    boolean isMapLoaded();

    /**
     * Returns an ItemRegistry, not a projection type, whatever the method name suggests.
     */
    ItemRegistry getProjection();

    View getMapView();

    boolean isInteractive();

    int indexOf(MapItem item);

    Context getContext();

    void setViewSize(int width, int height);

    void setMapCenter(int x, int y, GeoPoint geoPoint);

    void dispatchTouch(int id, MotionEvent motionEvent);

    void setAnchorPoint(int id, IPoint iPoint);

    void setMarkerStyle(int id, MapOperation mapOperation);

    void setLocation(Location location) throws RemoteException;

    void addTileOverlay(BaseOverlay overlayBase) throws RemoteException;

    void moveCamera(CameraUpdate cameraUpdate) throws RemoteException;

    void setOnMapListener(ValueListener valueListener);

    void applyStyle(String style, boolean enabled, int mode);

    void setTouchEnabled(boolean enabled);

    void setLayerVisible(boolean visible, boolean refresh);

    /**
     * Takes the style as raw bytes and returns nothing, while loadStyleFile below takes a path,
     * reports its result as a boolean and may throw RemoteException.
     */
    void loadCustomStyle(boolean enabled, byte[] data);

    boolean loadStyleFile(String path) throws RemoteException;

    void reset();

    void setScreenOffset(int x, int y);

    void removeListener(CameraUpdate cameraUpdate) throws RemoteException;

    boolean isFeatureEnabled(int id);

    boolean onPointerEvent(int id, MotionEvent motionEvent);

    void setCompassEnabled2(boolean enabled);

    boolean handleGesture(int id, MotionEvent motionEvent);

    void setLogoVisible(boolean visible);

    float getScaleAt(int id);

    void setZoomGesturesEnabled(boolean enabled);

    boolean isEnabledKey(int id);

    float getMinValue(int id);

    void setRotateEnabled(boolean enabled);

    float getMaxValue(int id);

    void recycle();

    void setScaleEnabled(boolean enabled);

    int getZoomLevel2();

    void setZoomLevel(int level);

    void setTiltEnabled(boolean enabled);

    void onPause2();

    void setRenderFps(int fps);

    void onStart();

    void setMapType2(int type);

    /**
     * The returned CameraController interface declares no methods, so callers get no camera
     * operations through it without casting.
     */
    CameraController getCameraManager();

    LocationSource getLocationSource();

    float getBearing();

    /**
     * Returns the engine's own GLMapState; getMapStatus at the end of this interface returns the
     * app's MapState holder instead.
     */
    GLMapState getMapState();

    float getTilt();

    GLMapEngine getEngine();

    Point getScreenCenter();

    MapState getMapStatus();
}
