// Stand-in for AMap's marker Animation (com.amap.api.maps.model.animation): an animation a marker can play.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    private long duration = 250;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
