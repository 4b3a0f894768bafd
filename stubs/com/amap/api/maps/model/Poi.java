// Stand-in for AMap's Poi (com.amap.api.maps.model): a named place on the base map; the app only makes them (map.model.parcel.PoiCreator), so nothing is kept.
package com.amap.api.maps.model;

public class Poi {
    public Poi(String name, LatLng coordinate, String poiId) {
    }
}
