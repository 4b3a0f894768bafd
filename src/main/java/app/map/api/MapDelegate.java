/*
 * Declares the operations a map implementation offers: camera and zoom queries, adding markers and
 * circles, registering listeners, showing the user's location, and the GL surface lifecycle
 * callbacks. Many of the calls declare RemoteException. Camera changes go through moveCamera with
 * a Callback.
 */
package app.map.api;

import android.location.Location;
import android.os.Handler;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import app.events.Callback;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface MapDelegate {
  void clear() throws RemoteException;

  CameraPosition getCameraPosition() throws RemoteException;

  /**
   * The float minimum and maximum zoom bound the range, while getZoomLevel returns an int.
   */
  float getMaxZoomLevel();

  UiSettings getUiSettings() throws RemoteException;

  float getMinZoomLevel();

  View getView() throws RemoteException;

  void setCameraChangeListener(AMap.OnCameraChangeListener listener) throws
      RemoteException;

  void setCompassEnabled(boolean enabled);

  int getMapType();

  int getRenderMode();

  void setZoomPosition(int val) throws RemoteException;

  /**
   * Takes the work as a Runnable; when, and on which thread, it runs is decided by the
   * implementation.
   */
  void queueEvent(Runnable runnable);

  void setFrameRate(int rate);

  void setMyLocationStyle(MyLocationStyle val) throws RemoteException;

  void setRenderMode(int mode);

  void setMapType(int mapType) throws RemoteException;

  void setTrafficEnabled(boolean enabled) throws RemoteException;

  void setMyLocationEnabled(boolean enable) throws RemoteException;

  boolean isTrafficEnabled();

  void setInfoWindowClickListener(AMap.InfoWindowAdapter infoWindowClickListener) throws
      RemoteException;

  void setMapListener(LocationSource listener) throws RemoteException;

  boolean isMyLocationEnabled() throws RemoteException;

  void setMapClickListener(AMap.OnMapTouchListener listener) throws RemoteException;

  void setMarkerClickListener(AMap.OnMarkerClickListener listener) throws RemoteException;

  Location getMyLocation() throws RemoteException;

  Circle addCircle(CircleOptions addCircle) throws RemoteException;

  Marker addMarker(MarkerOptions options) throws RemoteException;

  /**
   * Returns an int, unlike the float min and max zoom bounds.
   */
  int getZoomLevel();

  /**
   * onSurfaceCreated, onSurfaceChanged and onDrawFrame take the same OpenGL ES arguments as
   * GLSurfaceView.Renderer.
   */
  void onSurfaceChanged(GL10 gl10, int width, int height);

  void onSurfaceCreated(GL10 gl, EGLConfig config);

  void zoomIn();

  void requestRender();

  /**
   * Receives the same Callback type that CameraUpdate.prepare and applyTo accept.
   */
  void moveCamera(Callback callback);

  void destroy();

  void onPause();

  boolean onTouchEvent(MotionEvent event);

  void onDrawFrame(GL10 gl10);

  void zoomOut();

  Handler getMainHandler();
}
