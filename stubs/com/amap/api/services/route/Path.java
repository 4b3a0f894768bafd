// Stand-in for AMap's Path (com.amap.api.services.route): one planned route, its length and time.
package com.amap.api.services.route;

public class Path {
    private final float distance;
    private final long duration;

    public Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** metres */
    public float getDistance() {
        return distance;
    }

    /** seconds */
    public long getDuration() {
        return duration;
    }
}
