/*
 * Adds angle to the map rotation read from mapState.b(), either directly or about a screen pivot
 * that stays in place.
 */
package lantadex;

import android.graphics.Point;

import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.base.ae.gmap.GLMapState;

import app.pool.ObjectPool;

/**
 * 
 * @ClassName: RotateOperation
 */
public class RotateOperation extends MapOperation {
    /**
     * Pool of up to 256 instances, while obtain itself is not synchronized.
     */
    public static final ObjectPool<RotateOperation> POOL = new ObjectPool<RotateOperation>(256);

    public int pivotX = 0;
    public int pivotY = 0;
    public float angle = 0.0f;

    public RotateOperation(int type, float angle, int pivotX, int pivotY) {
        super(type);

        this.type = type;
        this.angle = angle;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.angle = angle;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * Reused instances are reset first, so width, height, anchor and the flags come back zeroed
     * and must be set by the caller.
     */
    public static RotateOperation obtain(int type, float angle, int x, int y) {
        RotateOperation op = POOL.acquire();
        if (op == null)
            op = new RotateOperation(type, angle, x, y);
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
        // The rotation is relative: current rotation plus angle, for example 30 + 15 gives 45.
        float targetRotate = mapState.b() + angle;

        // When centered is set, pivot and anchor are ignored and only the rotation changes.
        if (centered) {
            mapState.b(targetRotate);
            mapState.e();
        } else {
            Point postOld = null;
            Point postNew = null;
            int x = pivotX;
            int y = pivotY;
            // The anchor overrides pivotX and pivotY whenever anchored is true.
            if (anchored) {
                x = anchorX;
                y = anchorY;
            }
            // A pivot at (0, 0) or with both coordinates negative skips the pivot steps and
            // rotates like the centred case.
            if (x > 0 || y > 0) {
                postOld = IPoint.a();
                postNew = IPoint.a();
                // The pivot is read before the rotation so that its position can be compared with
                // the one read afterwards.
                mapState.a(x, y, postOld);
                mapState.a(postOld.x, postOld.y);
            }

            mapState.b(targetRotate);
            mapState.e();
            if (x > 0 || y > 0) {
                mapState.a(x, y, postNew);
                if (postOld != null) {
                    // Reflects postNew about postOld, so the point is moved back by the drift the
                    // rotation caused: postOld.x 100 and postNew.x 120 pass 80.
                    mapState.a(postOld.x * 2 - postNew.x, postOld.y * 2
                            - postNew.y);
                }
                mapState.e();
            }

            // The points are non-null only when the pivot branch ran, and each one is handed to
            // IPoint.a.b exactly once.
            if (postOld != null)
                IPoint.a.b(postOld);
            if (postNew != null)
                IPoint.a.b(postNew);
        }
    }
}
