// Stand-in for AMap's CameraUpdate (com.amap.api.maps): a change of the map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    /** null keeps the current target; NaN keeps the current zoom */
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        float newZoom = Float.isNaN(zoom) ? current.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new CameraPosition(target == null ? current.target : target, newZoom, current.tilt, current.bearing);
    }
}
