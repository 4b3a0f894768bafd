/*
 * Adds angle to the camera tilt read from mapState.d(), either directly or about a screen pivot
 * whose map point is moved back after the change.
 */
package lantadex;

import android.graphics.Point;

import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.base.ae.gmap.GLMapState;

import app.pool.ObjectPool;

/***
 * 
 * @ClassName: TiltOperation
 */
public class TiltOperation extends MapOperation {
    public static final ObjectPool<TiltOperation> POOL = new ObjectPool<TiltOperation>(256);
    public float angle = 0.0f;
    public int pivotX = 0;
    public int pivotY = 0;

    public TiltOperation(int type, float angle, int x,
            int y) {
        super(type);
        this.type = type;
        this.angle = angle;
        pivotX = x;
        pivotY = y;
    }

    /**
     * Reused pool instances are reset, which clears width, height, centered and anchored, so
     * callers must set these after obtain.
     */
    public static TiltOperation obtain(int type, float angle,
            int x, int y) {
        TiltOperation op = POOL.acquire();
        if (op == null)
            op = new TiltOperation(type, angle, x, y);
        else {
            op.reset();
            op.type = type;
            op.angle = angle;
            op.pivotX = x;
            op.pivotY = y;
        }
        return op;
    }

    @Override
    public void apply(GLMapState mapState) {
        // The meaning of the flags is the reverse of RotateOperation: here anchored means a plain
        // tilt with no pivot, and anchorX and anchorY are not read.
        if (anchored) {
            float delta = angle;
            float cameraAngle = mapState.d() + delta;
            mapState.c(cameraAngle);
            mapState.e();
        } else {
            Point pivotPoint = null;
            Point cen = null;

            int x = pivotX;
            int y = pivotY;

            // When centered is set, the viewport centre replaces the pivot, for example 1080 by
            // 1920 gives (540, 960).
            if (centered) {
                x = width >> 1;
                y = height >> 1;
            }

            // With both coordinates zero or negative, the tilt is applied without any pivot
            // correction.
            if (x > 0 || y > 0) {
                pivotPoint = IPoint.a();
                cen = IPoint.a();

                mapState.a(x, y, pivotPoint);

                mapState.a(pivotPoint.x, pivotPoint.y);
            }

            float delta = angle;
            float cameraAngle = mapState.d() + delta;

            mapState.c(cameraAngle);

            mapState.e();

            if (x > 0 || y > 0) {
                mapState.a(x, y, cen);
                if (pivotPoint != null) {
                    // Doubling by shift reflects cen about pivotPoint: 100 and 120 give 80, which
                    // undoes the drift of the pivot caused by the tilt.
                    mapState.a((pivotPoint.x << 1) - cen.x,
                            (pivotPoint.y << 1) - cen.y);
                }

                mapState.e();
            }

            // Both points exist only if the pivot branch ran, so the null checks keep the
            // unpivoted path from passing null on.
            if (pivotPoint != null)
                IPoint.a.b(pivotPoint);
            if (cen != null)
                IPoint.a.b(cen);
        }
    }
}
