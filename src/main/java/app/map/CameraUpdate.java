/*
 * Describes a pending camera change whose unset zoom, tilt and bearing fields hold NaN. applyTo
 * fills those fields from the map state it is given, passes zoom and tilt through m2, and folds
 * bearing into [0, 360). It then writes the values back to the state and recentres the map.
 * Subclasses supply prepare and mergeWith.
 */
package app.map;

import android.graphics.Point;

import app.events.Callback;
import app.render.MapState;

import com.autonavi.base.ae.gmap.GLMapState;

import app.util.m2;
import com.amap.api.maps.AMap.CancelableCallback;

public abstract class CameraUpdate {

  public MapState animator;
  public int animationType;

  public CancelableCallback callback;
  public boolean cancelled;

  public boolean running;
  public int stepCount;

  public GeoPoint mapCenter = null;
  public Point anchor = null;

  /**
   * NaN means unset, and applyTo replaces it with a value read from the state.
   */
  public float zoomLevel = Float.NaN;
  public float scale;
  public float tilt = Float.NaN;
  public float bearing = Float.NaN;

  public long durationMillis = 250;

  public CameraUpdate() {
    CameraUpdate.CameraUpdateType
        type = CameraUpdate.CameraUpdateType.none;
  }

  /**
   * The callback must be a GLMapState, or the cast throws ClassCastException. The zoom returned by
   * m2 is then passed into the tilt call.
   */
  public void applyTo(final Callback callback) {
    GLMapState state = (GLMapState) callback;

    // default values
    zoomLevel = Float.isNaN(zoomLevel)
                ? state.d() : zoomLevel;
    bearing = Float.isNaN(bearing)
              ? state.b() : bearing;
    tilt = Float.isNaN(tilt)
           ? state.a() : tilt;

    // restricted values
    zoomLevel = m2.a(animator, zoomLevel);
    tilt = m2.a(animator, tilt, zoomLevel);
    double worldRotation = 360;
    // The double modulo folds any bearing into [0, 360): -30 gives (-30 + 360) % 360 = 330, and
    // 370 gives 10.
    bearing = (float) (((bearing % worldRotation) + worldRotation) % worldRotation);

    // When there is an anchor but no center, the state maps the anchor and the result is kept as
    // mapCenter for the recentring below.
    if (anchor != null
        && mapCenter == null) {
      Point refPoint = new Point();
      state.a(anchor.x, anchor.y, refPoint);
      mapCenter = new GeoPoint(refPoint.x, refPoint.y);
    }

    if (!Float.isNaN(zoomLevel)) {
      state.c(zoomLevel);
    }

    if (!Float.isNaN(bearing)) {
      state.b(bearing);
    }

    if (!Float.isNaN(tilt)) {
      state.a(tilt);
    }

    // 根据 视觉焦点 调整中心位置
    if (anchor != null) {
      state.e();

      Point point = new Point();
      state.a(anchor.x, anchor.y, point);

      GeoPoint center = state.c();

      // The new center is the old center plus (mapCenter minus the anchor's point), so the shift
      // equals their difference.
      double w = center.coordX + mapCenter.coordX;
      double h = center.coordY + mapCenter.coordY;
      state.a(w - point.x, h - point.y);
    } else if (mapCenter != null &&
               (mapCenter.coordX != 0 || mapCenter.coordY != 0)) {
      state.a(mapCenter.coordX, mapCenter.coordY);
    }
  }

  public abstract void prepare(Callback callback);

  public abstract void mergeWith(CameraUpdate source);


  public enum CameraUpdateType {

    none,

    zoomIn,

    changeCenter,

    changeTilt,

    changeBearing,

    changeBearingGeoCenter,

    changeGeoCenterZoom,

    zoomOut,

    zoomTo,

    zoomBy,

    scrollBy,

    newCameraPosition,

    newLatLngBounds,

    newLatLngBoundsWithSize,

    changeGeoCenterZoomTiltBearing

  }

}
