// Stand-in for AMap's marker Animation (com.amap.api.maps.model.animation): an animation a marker can play; nothing is drawn, so the duration is not kept.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public void setDuration(long duration) {
    }
}
