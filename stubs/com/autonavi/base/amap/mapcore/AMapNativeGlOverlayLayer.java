// Stand-in for the AMap engine's AMapNativeGlOverlayLayer (com.autonavi.base.amap.mapcore): the overlay layer over the native renderer (none here).
package com.autonavi.base.amap.mapcore;

import app.render.RenderQueue;

public abstract class AMapNativeGlOverlayLayer extends RenderQueue {
    /** Handle of the native layer (the engine's own field name); 0 while there is none. */
    public long f;
}
