// Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model): how the my-location layer is drawn.
package com.amap.api.maps.model;

/**
 * The public one-letter fields are the SDK's own fields under the names its parcel creator
 * (map.model.parcel.MyLocationStyleCreator) reads; the app uses the named methods.
 */
public class MyLocationStyle {
    /** icon */
    public BitmapDescriptor a;
    /** anchor u, v */
    public float b = 0.5f;
    public float c = 0.5f;
    /** accuracy circle fill colour, stroke colour, stroke width */
    public int d = 0x64648CC8;
    public int e = 0xFF3C79B4;
    public float f = 1.0f;
    /** location type, interval, whether the layer is shown */
    public int g = 1;
    public long h = 2000;
    public boolean i = true;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        a = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        d = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        e = color;
        return this;
    }
}
