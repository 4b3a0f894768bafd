/*
 * Abstract base for map camera operations applied to a GLMapState, with shared viewport size,
 * anchor and flag fields that subclasses read in apply.
 */
package lantadex;

import com.autonavi.base.ae.gmap.GLMapState;

/**
 * 
 * @ClassName: MapOperation
 */
public abstract class MapOperation {
    public int height;
    public boolean centered;
    public boolean anchored;
    public int width;
    public int type;
    public int anchorX;
    public int anchorY;

    public MapOperation(int operationType) {

        height = 0;
        width = 0;
        type = 0;
        centered = false;
        anchored = false;
        anchorX = 0;
        anchorY = 0;
        // The type field is first zeroed and then overwritten here, so operationType is what a new
        // instance keeps.
        type = operationType;
    }

    /**
     * apply the operation to GL state
     */
    public abstract void apply(GLMapState mapState);

    /**
     * Clears type as well, so each pooled obtain() must set type again after calling this.
     */
    public void reset() {
        width = 0;
        height = 0;
        type = 0;
        centered = false;
        anchored = false;
        anchorX = 0;
        anchorY = 0;
    }
}
