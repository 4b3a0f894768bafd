// Stand-in for AMap's PolygonOptions (com.amap.api.maps.model): what a filled area on the map is made from.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields keep the SDK's own names, as its parcel creator (map.model.parcel.PolygonOptionsCreator)
 * reads them.
 */
public final class PolygonOptions {
    /** points, stroke width, stroke colour, fill colour, zIndex, visible, id */
    public final List<LatLng> a = new ArrayList<LatLng>();
    public float b_3 = 10f;
    public int c = 0xFF000000;
    public int d = 0xFF000000;
    public float e;
    public boolean f_3 = true;
    public String h;
    /** holes, line join type and its value, whether the outline uses it */
    public final List<BaseHoleOptions> g = new ArrayList<BaseHoleOptions>();
    public AMapPara.LineJoinType j = AMapPara.LineJoinType.LineJoinBevel;
    public int l;
    public boolean i;
    public final UpdateFlags m = new UpdateFlags();

    /** Which parts changed since the polygon was drawn. */
    public static class UpdateFlags {
        public boolean a;
        public boolean b;
    }

    /**
     * Called after points or holes change; the stand-in draws nothing, so there is nothing to
     * recompute.
     */
    public void b() {
    }
}
