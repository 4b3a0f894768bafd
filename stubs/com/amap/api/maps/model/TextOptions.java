// Stand-in for AMap's TextOptions (com.amap.api.maps.model): what a text label on the map is made from.
package com.amap.api.maps.model;

import android.graphics.Typeface;

/**
 * Fields keep the SDK's own names, as its parcel creator (map.model.parcel.TextOptionsCreator)
 * reads them.
 */
public final class TextOptions {
    /** text, position, id, typeface, rotation */
    public String a;
    public LatLng b;
    public String c;
    public Typeface d = Typeface.DEFAULT;
    public float e;
    /** horizontal and vertical alignment, background colour, font colour, object, font size, zIndex, visible */
    public int f = 4;
    public int g = 32;
    public int h = -1;
    public int i = -16777216;
    public Object j;
    public int k = 20;
    public float l;
    public boolean m = true;
}
