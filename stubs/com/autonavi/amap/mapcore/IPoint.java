// Stand-in for the AMap engine's IPoint (com.autonavi.amap.mapcore): a pooled integer point.
package com.autonavi.amap.mapcore;

import android.graphics.Point;

import java.util.ArrayList;

public class IPoint extends Point {
    /** The pool (the engine's own names: IPoint.a() takes a point, IPoint.a.b(p) gives it back). */
    public static final Pool a = new Pool();

    public static IPoint a() {
        return a.take();
    }

    public static final class Pool {
        private static final int SIZE = 32;
        private final ArrayList<IPoint> free = new ArrayList<IPoint>();

        synchronized IPoint take() {
            return free.isEmpty() ? new IPoint() : free.remove(free.size() - 1);
        }

        public synchronized void b(Point point) {
            if (point instanceof IPoint && free.size() < SIZE && !free.contains(point)) {
                free.add((IPoint) point);
            }
        }
    }
}
