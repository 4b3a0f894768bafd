/*
 * Changes the map zoom by a relative delta, clamped to the range 0 to 80, with a snap down to 40
 * when zooming out from above that level.
 */
package lantadex;

import com.autonavi.base.ae.gmap.GLMapState;

import app.pool.ObjectPool;

/**
 *
 * zoom级别调整
 */
public class ZoomOperation extends MapOperation {
    public static final ObjectPool<ZoomOperation> POOL = new ObjectPool<ZoomOperation>(256);
    public float delta = 0.0f;

    public ZoomOperation(int type, float delta)
    {
        super(type);
        this.delta = delta;
    }

    /**
     * type and delta are assigned after both branches, so fresh and reused instances end up with
     * the same values.
     */
    public static ZoomOperation obtain(int type, float delta)
    {
        ZoomOperation op = POOL.acquire();
        if (op == null)
            op = new ZoomOperation(type, delta);
        else {
            op.reset();
        }
        op.type = type;
        op.delta = delta;
        return op;
    }

    @Override
    public void apply(GLMapState mapState) {
        // The bounds are checked first: a current zoom of 85 with delta -2 gives 83, which is
        // clamped to 80.
        float zoom = mapState.a() + delta;
        if (zoom < 0.f)
            zoom = 0.f;
        else if (zoom > 80.0f)
            zoom = 80.0f;
        else if (mapState.a() > 40.0f && zoom > 40.0f
                && mapState.a() > zoom) {
            // Zooming out from above 40 to a result still above 40 snaps to 40: 50 with delta -3
            // gives 40, while 30 with delta +15 keeps 45.
            zoom = 40f;
        }

        mapState.a(zoom);
        mapState.e();
    }
}
