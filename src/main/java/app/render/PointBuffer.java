/*
 * Holds an array of IPoint anchors, which the constructor leaves null.
 */
package app.render;

import android.graphics.Rect;

import com.autonavi.amap.mapcore.IPoint;

public class PointBuffer
{
    public IPoint[] anchors;

    public PointBuffer()
    {
        new Rect();
        this.anchors = null;
    }

}
