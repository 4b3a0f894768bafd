package app.util;

import app.render.MapState;

/**
 * Keeps a camera within what the map can show: zoom levels 3 to 20, tilt 0 to 60 degrees (a map
 * state with its tilt locked keeps its own tilt).
 */
public class m2 {

    public static final float MIN_ZOOM = 3.0f;
    public static final float MAX_ZOOM = 20.0f;
    public static final float MAX_TILT = 60.0f;

    public static float a(MapState state, float zoomLevel) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
    }

    public static float a(MapState state, float tilt, float zoomLevel) {
        if (state != null && state.lockedTilt) {
            return state.cameraTilt;
        }
        return Math.max(0.0f, Math.min(MAX_TILT, tilt));
    }
}
