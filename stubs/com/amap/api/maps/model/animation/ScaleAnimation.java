// Stand-in for AMap's ScaleAnimation (com.amap.api.maps.model.animation): grows or shrinks a marker; nothing is drawn, so the scales are not kept.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
