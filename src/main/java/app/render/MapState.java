/*
 * Holds the map's view settings and its camera x, y, z, tilt and rotation, with defaults set in
 * the constructor. Passing true to the constructor builds a second MapState as parent and zeroes
 * that parent's center and camera fields. Each center and camera setter then pushes the field's
 * current value into the parent before storing the new one, so the parent keeps the value from
 * just before the latest setter call. Writing the public fields directly bypasses the setters, so
 * the parent then does not record the change.
 */
package app.render;

import app.map.GeoPoint;
import app.util2.TextHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class MapState implements Cloneable
{
    public float maxScale;
    public float minScale;
    public PointBuffer pivot;
    public boolean flatMode;
    public boolean dragging;
    public int mapWidth;
    public int mapHeight;

    public double cameraX;
    public double cameraY;
    /**
     * Kept in step with cameraX and cameraY by their setters, and by the constructor for the
     * parent copy.
     */
    public GeoPoint cameraPosition;
    public float cameraZ;
    public float cameraTilt;
    public float cameraRotation;
    public float skyHeight;

    public float zoomScale;
    public int focusedId;
    public String styleName;
    public int centerX;
    public int centerY;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public MapState parent;
    public String language;
    public boolean locked;
    public boolean lockedTilt;
    public boolean animationEnabled;
    public int mapMode;
    public AtomicInteger requestCounter;
    public boolean compassEnabled;
    public boolean scaleBarVisible;
    public boolean touchEnabled;
    public int logoPosition;
    public boolean trafficEnabled;
    public boolean labelsEnabled;

    public MapState(boolean copyState)
    {
        this.maxScale = 20.0F;
        this.minScale = 3.0F;
        this.pivot = new PointBuffer();
        this.flatMode = false;
        this.dragging = false;
        this.cameraX = 221010267.0D;
        this.cameraY = 101697799.0D;
        this.cameraPosition = new GeoPoint(this.cameraX, this.cameraY);
        this.cameraZ = 10.0F;
        this.cameraTilt = 0.0F;
        this.cameraRotation = 0.0F;
        this.parent = null;
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
        this.language = "zh_cn";
        this.locked = false;
        this.lockedTilt = false;
        this.animationEnabled = true;
        this.mapMode = 1;
        this.compassEnabled = false;
        this.scaleBarVisible = false;
        this.touchEnabled = true;
        this.logoPosition = 0;
        this.labelsEnabled = true;
        this.trafficEnabled = false;
        this.focusedId = -1;
        this.zoomScale = 1.0F;
        this.requestCounter = new AtomicInteger(0);
        this.centerX = 0;
        this.centerY = 0;
        // The parent is built with false, so its own parent is null and every parent.parent check
        // below is skipped; only the zeroing assignments take effect. For example, after new
        // MapState(true), cameraZ is 10 while parent.cameraZ is 0.
        if (copyState)
        {
            this.parent = new MapState(false);
            if (this.parent.parent != null)
            {
                this.parent.parent.setCenter(this.parent.centerX, this.parent.centerY);
            }

            this.parent.centerX = 0;
            this.parent.centerY = 0;
            if (this.parent.parent != null)
            {
                this.parent.parent.setCameraX(this.parent.cameraX);
            }

            this.parent.cameraX = 0.0D;
            this.parent.cameraPosition.coordX = 0.0D;
            if (this.parent.parent != null)
            {
                this.parent.parent.setCameraY(this.parent.cameraY);
            }

            this.parent.cameraY = 0.0D;
            this.parent.cameraPosition.coordY = 0.0D;
            if (this.parent.parent != null)
            {
                this.parent.parent.setCameraZ(this.parent.cameraZ);
            }

            this.parent.cameraZ = 0.0F;
            if (this.parent.parent != null)
            {
                this.parent.parent.setCameraTilt(this.parent.cameraTilt);
            }

            this.parent.cameraTilt = 0.0F;
            if (this.parent.parent != null)
            {
                this.parent.parent.setCameraRotation(this.parent.cameraRotation);
            }

            this.parent.cameraRotation = 0.0F;
        }

    }

    /**
     * Recursion stops after one level because the parent built by the constructor has no parent.
     * Example: on a fresh MapState(true), setCenter(5, 7) leaves the parent at (0, 0) and this
     * state at (5, 7).
     */
    public void setCenter(int x, int y)
    {
        if (this.parent != null)
        {
            this.parent.setCenter(this.centerX, this.centerY);
        }

        this.centerX = x;
        this.centerY = y;
    }

    /**
     * Also writes cameraPosition.coordX, so the GeoPoint and the double field agree after this
     * call; setCameraY does the same for coordY.
     */
    public void setCameraX(double x)
    {
        if (this.parent != null)
        {
            this.parent.setCameraX(this.cameraX);
        }

        this.cameraX = x;
        this.cameraPosition.coordX = x;
    }

    public void setCameraY(double y)
    {
        if (this.parent != null)
        {
            this.parent.setCameraY(this.cameraY);
        }

        this.cameraY = y;
        this.cameraPosition.coordY = y;
    }

    /**
     * Example: on a fresh MapState(true), setCameraZ(12) leaves parent.cameraZ at 10 and cameraZ
     * at 12. A second call, setCameraZ(14), moves 12 into the parent.
     */
    public void setCameraZ(float val)
    {
        if (this.parent != null)
        {
            this.parent.setCameraZ(this.cameraZ);
        }

        this.cameraZ = val;
    }

    public void setCameraTilt(float val)
    {
        if (this.parent != null)
        {
            this.parent.setCameraTilt(this.cameraTilt);
        }

        this.cameraTilt = val;
    }

    public void setCameraRotation(float val)
    {
        if (this.parent != null)
        {
            this.parent.setCameraRotation(this.cameraRotation);
        }

        this.cameraRotation = val;
    }

    /**
     * skyHeight is not assigned anywhere in this class, so it prints 0.0 unless it is set from
     * outside.
     */
    @Override
    public String toString()
    {
        return TextHelper.newBuilder(" sX: ").append(this.cameraX).append(" sY: ").append(this.cameraY).append(" sZ: ").append(this.cameraZ).append(" sC: ").append(this.cameraTilt).append(" sR: ").append(this.cameraRotation).append(" skyHeight: ").append(this.skyHeight).toString();
    }
}
