/*
 * Moves the map so that a given screen pivot point is treated relative to the viewport centre, or
 * to the anchor when anchored is set.
 */
package lantadex;

import android.graphics.Point;

import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.base.ae.gmap.GLMapState;

import app.pool.ObjectPool;

/***
 * 
 * @ClassName: PivotOperation
 */
public class PivotOperation extends MapOperation {
    /**
     * Shared pool with capacity 1024; obtain is synchronized, so two threads never receive the
     * same pooled instance from this method.
     */
    public static final ObjectPool<PivotOperation> POOL = new ObjectPool<PivotOperation>(1024);
    public float pivotX = 0.0f;
    public float pivotY = 0.0f;

    /**
     * Counts constructor calls only, so instances reused from POOL are not counted again.
     */
    public static int instanceCount = 0;

    public PivotOperation(int type, float x, float y) {
        super(type);

        pivotX = x;
        pivotY = y;
        instanceCount++;
    }

    public static synchronized PivotOperation obtain(int type, float x, float y) {
        PivotOperation op = POOL.acquire();
        if (op == null)
            op = new PivotOperation(type, x, y);
        else {
            op.reset();
            op.type = type;
            op.pivotX = x;
            op.pivotY = y;
        }

        return op;
    }

    @Override
    public void apply(GLMapState mapState) {
        int dx = (int) pivotX;
        int dy = (int) pivotY;

        // Halving by shift gives the viewport centre, for example width 1080 gives 540.
        float ox = width >> 1;
        float oy = height >> 1;

        if (anchored) {
            ox = anchorX;
            oy = anchorY;
        }

        // Offset of the pivot from the centre or anchor: a centre of 540 and a pivotX of 600 give
        // dx = -60.
        dx = (int) (ox - dx);
        dy = (int) (oy - dy);

        Point postOld = IPoint.a();
        // postOld is filled from the screen offset, and its coordinates are then passed to the
        // two-int overload.
        mapState.a(dx, dy, postOld);
        mapState.a(postOld.x, postOld.y);

        // mapState.e() follows the setter here as it does in every apply of these operations.
        mapState.e();
        IPoint.a.b(postOld);
    }
}
