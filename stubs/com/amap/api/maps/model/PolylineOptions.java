// Stand-in for AMap's PolylineOptions (com.amap.api.maps.model): what a line on the map is made from.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields keep the SDK's own names, as its parcel creator (map.model.parcel.PolylineOptionsCreator)
 * reads them.
 */
public final class PolylineOptions {
    public enum LineCapType { LineCapButt, LineCapSquare, LineCapArrow, LineCapRound }

    public enum LineJoinType { LineJoinBevel, LineJoinMiter, LineJoinRound }

    /** points, width, colour, line type, zIndex, transparency, custom texture name */
    public final List<LatLng> a_4 = new ArrayList<LatLng>();
    public float b_3 = 10f;
    public int c = 0xFF000000;
    public int p;
    public float d;
    public float n = 1.0f;
    public String f;
    public LineCapType q = LineCapType.LineCapRound;
    public LineJoinType r = LineJoinType.LineJoinBevel;
    /** visible, geodesic, dotted, gradient, texture-by-index */
    public boolean e = true;
    public boolean l;
    public boolean k;
    public boolean m;
    public boolean o;
    /** texture, textures, texture indexes, colours (as lists and arrays), shown ratio */
    public BitmapDescriptor g;
    public List<BitmapDescriptor> h;
    public List<Integer> j;
    public List<Integer> i;
    public int[] u;
    public int[] t;
    public float s = 1.0f;
    public final UpdateFlags v = new UpdateFlags();

    /** Which parts changed since the line was drawn. */
    public static class UpdateFlags {
        public boolean a;
        public boolean b;
        public boolean c;
        public boolean d;
        public boolean e;
    }
}
