// Stand-in for AMap's BaseOverlay (com.amap.api.maps.model): base of everything drawn on the map.
package com.amap.api.maps.model;

public abstract class BaseOverlay {
    /** The overlay's id (the SDK's own field name, as map.model.parcel.SafeTag reads it). */
    public String a;

    protected BaseOverlay(String id) {
        a = id;
    }
}
