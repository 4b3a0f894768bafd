// Stand-in for the AMap engine's GLMapState (com.autonavi.base.ae.gmap): the map camera as the engine holds it, in memory (no renderer).
package com.autonavi.base.ae.gmap;

import android.graphics.Point;

import app.events.Callback;
import app.map.GeoPoint;

/**
 * Members keep the engine's own names, as the gesture operations (lantadex) and
 * app.map.CameraUpdate call them. Screen points are taken relative to the map centre; world points
 * are P20 pixels (the world at zoom 20).
 */
public class GLMapState implements Callback {
    private float zoom = 10f;
    private float angle;
    private float cameraDegree;
    private double centerX;
    private double centerY;

    /** zoom */
    public float a() {
        return zoom;
    }

    public void a(float zoom) {
        this.zoom = zoom;
    }

    /** rotation angle */
    public float b() {
        return angle;
    }

    public void b(float angle) {
        this.angle = angle;
    }

    /** camera (tilt) degree */
    public float d() {
        return cameraDegree;
    }

    public void c(float cameraDegree) {
        this.cameraDegree = cameraDegree;
    }

    /** centre, in P20 pixels */
    public GeoPoint c() {
        return new GeoPoint(centerX, centerY);
    }

    public void a(double x, double y) {
        centerX = x;
        centerY = y;
    }

    /**
     * Screen point to P20 point at the current zoom.
     */
    public void a(int x, int y, Point out) {
        double scale = Math.pow(2, 20 - zoom);
        out.set((int) Math.round(centerX + x * scale), (int) Math.round(centerY + y * scale));
    }

    /**
     * Recomputes what the renderer derives from the camera; nothing is rendered here, so there is
     * nothing to recompute.
     */
    public void e() {
    }
}
