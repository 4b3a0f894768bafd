// Stand-in for AMap's BasePointOverlay (com.amap.api.maps.model): an overlay placed at one point, which can show an info window.
package com.amap.api.maps.model;

public abstract class BasePointOverlay extends BaseOverlay {
    protected BasePointOverlay(String id) {
        super(id);
    }

    public abstract LatLng getPosition();

    public abstract void showInfoWindow();

    public abstract void hideInfoWindow();
}
