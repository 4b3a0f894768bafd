// Stand-in for AMap's UiSettings (com.amap.api.maps): the built-in map controls; nothing is drawn, so nothing is kept.
package com.amap.api.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position) {
    }
}
