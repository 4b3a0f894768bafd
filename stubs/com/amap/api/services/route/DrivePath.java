// Stand-in for AMap's DrivePath (com.amap.api.services.route): one planned driving route.
package com.amap.api.services.route;

public class DrivePath extends Path {
    public DrivePath(float distance, long duration) {
        super(distance, duration);
    }
}
