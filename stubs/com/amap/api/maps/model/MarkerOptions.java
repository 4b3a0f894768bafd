// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): what a new marker is made from.
package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * The public one-letter fields are the SDK's own fields under the names its parcel creator
 * (map.model.parcel.MarkerOptionsCreator) reads and writes; the app uses the named methods.
 */
public final class MarkerOptions {
    private LatLng position;
    /** title, snippet */
    public String c;
    public String d;
    /** anchor u, v */
    public float e = 0.5f;
    public float f_3 = 1.0f;
    /** info window offset x, y */
    public int l;
    public int m;
    /** visible, draggable, gps, flat, infoWindowEnable, belowMaskLayer, clickable, defaultIcon */
    public boolean i = true;
    public boolean h;
    public boolean p;
    public boolean q;
    public boolean x = true;
    public boolean y;
    public boolean B = true;
    public boolean r = true;
    /** id */
    public String j;
    /** frames between icon changes */
    public int o = 20;
    /** icons */
    public ArrayList<BitmapDescriptor> n = new ArrayList<BitmapDescriptor>();
    public final UpdateFlags C = new UpdateFlags();
    /** zIndex, alpha, display level, rotate angle */
    public float g;
    public float w = 1.0f;
    public int z = 5;
    public float A;
    /** fixed screen position x, y and whether it is used */
    public int t;
    public int u;
    public boolean v;

    /** Which parts changed since the marker was drawn. */
    public static class UpdateFlags {
        public boolean a;
        public boolean d;
    }

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions a(LatLng latLng) {
        return position(latLng);
    }

    /**
     * Applied after the gps flag is read; the stand-in takes coordinates as given (no GPS to
     * GCJ-02 shift).
     */
    public void b() {
    }

    public MarkerOptions title(String title) {
        c = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        h = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        n = new ArrayList<BitmapDescriptor>();
        n.add(icon);
        r = false;
        C.d = true;
        return this;
    }

    public MarkerOptions a(BitmapDescriptor icon) {
        return icon(icon);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return c;
    }

    public BitmapDescriptor getIcon() {
        return n == null || n.isEmpty() ? null : n.get(0);
    }

    public boolean isVisible() {
        return i;
    }
}
