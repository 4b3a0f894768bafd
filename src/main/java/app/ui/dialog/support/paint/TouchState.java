package app.ui.dialog.support.paint;

import android.view.MotionEvent;

/**
 * The gesture state of the card views: the last pointer positions and whether a drag is on.
 */
public class TouchState {

    public static TouchState instance;

    /** Movement in pixels after which a press counts as a drag. */
    public static final float DRAG_SLOP = 10f;

    public int pointerCount;
    public int action;
    public float x;
    public float y;
    public float downX;
    public float downY;
    public float upX;
    public float upY;
    public boolean dragging;
    public int prevMidX = -1;
    public int prevX0 = -1;
    public int prevY0 = -1;
    public int prevX1 = -1;
    public int prevY1 = -1;
    public int midX;
    public int midY;
    public int spacing;

    /**
     * A press records where it started; a move beyond DRAG_SLOP from there starts a drag.
     */
    public void handleTouch() {
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (Math.abs(x - downX) > DRAG_SLOP || Math.abs(y - downY) > DRAG_SLOP) {
                dragging = true;
            }
        }
    }
}
