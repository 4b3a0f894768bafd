// Stand-in for AMap's Marker (com.amap.api.maps.model): a point marker kept by the map in memory.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker extends BasePointOverlay {
    private static int count;

    // The app keeps markers in beans that Gson reads and writes, so the marker's own state is
    // transient: Gson leaves it alone, as it does the SDK's marker delegate.
    private final transient AMap map;
    private final transient MarkerOptions options;
    private final transient LatLng position;
    private final transient String title;
    private transient BitmapDescriptor icon;
    private final transient boolean visible;
    private transient Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        super("Marker" + (count++));
        this.map = map;
        this.options = options;
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
        visible = options.isVisible();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Nothing is drawn, so the animation is over at once; false when no animation was set.
     */
    public boolean startAnimation() {
        return animation != null;
    }

    /**
     * Asks the map's info window adapter for the view and shows it over the map.
     */
    @Override
    public void showInfoWindow() {
        if (visible) {
            map.showInfoWindow(this);
        }
    }

    @Override
    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.getShownInfoWindowMarker() == this;
    }
}
