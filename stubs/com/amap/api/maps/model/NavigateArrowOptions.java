// Stand-in for AMap's NavigateArrowOptions (com.amap.api.maps.model): what a route arrow on the map is made from.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields keep the SDK's own names, as its parcel creator
 * (map.model.parcel.NavigateArrowOptionsCreator) reads them.
 */
public final class NavigateArrowOptions {
    /** points, width, top colour, side colour, zIndex, visible, 3D, id */
    public final List<LatLng> a = new ArrayList<LatLng>();
    public float b = 10f;
    public int c = 0xFF6DB3E6;
    public int d = 0xFF6E9CE4;
    public float e;
    public boolean f = true;
    public boolean g = true;
    public String h;
}
