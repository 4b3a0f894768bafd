/*
 * Custom view that stores a DialogConstants card and converts raw touches into shared gesture
 * state on the process-wide TouchState singleton, which it creates on first touch. One-finger
 * events copy the action and coordinates into that state and call handleTouch. Two-finger events
 * map both pointers into card coordinates and keep them, so the next event can derive a midpoint
 * and spacing. Any other pointer count clears the stored points. Attach and draw just defer to
 * View.
 */
package com.ixlavik.intelligenceportal.view.elecsocialcard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.dialog.support.DialogConstants;
import app.ui.dialog.support.paint.PaintDefaults;
import app.ui.dialog.support.paint.TouchState;

public class CardView
extends View {
    public DialogConstants socialCard;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // TouchState.instance is shared, so every CardView writes into the same object, and values
        // left by one event are still there for the next.
        if (TouchState.instance == null) {
            TouchState.instance = new TouchState();
        }
        TouchState touchState = TouchState.instance;
        int pointerCount = motionEvent.getPointerCount();
        touchState.pointerCount = pointerCount;
        // A single finger resets the stored two-finger points to -1, so a later pinch starts fresh
        // instead of measuring against old positions.
        if (pointerCount == 1) {
            touchState.prevMidX = -1;
            touchState.prevX0 = -1;
            touchState.prevY0 = -1;
            touchState.prevX1 = -1;
            touchState.prevY1 = -1;
            int action = motionEvent.getAction();
            touchState.action = action;
            if (action == MotionEvent.ACTION_DOWN) {
                touchState.x = motionEvent.getX();
                touchState.y = motionEvent.getY();
                touchState.handleTouch();
            } else if (action == MotionEvent.ACTION_MOVE) {
                touchState.x = motionEvent.getX();
                touchState.y = motionEvent.getY();
                touchState.handleTouch();
            } else if (action == MotionEvent.ACTION_UP) {
                // ACTION_UP writes upX/upY rather than x/y, so handleTouch sees both the last move
                // position and the release position.
                touchState.upX = motionEvent.getX();
                touchState.upY = motionEvent.getY();
                touchState.handleTouch();
                // dragging is cleared only after handleTouch has run, so the release handling can
                // still see that a drag was in progress.
                if (touchState.dragging) {
                    touchState.dragging = false;
                }
            }
        } else if (pointerCount == 2) {
            // map both pointers into card coordinates
            int x0 = (int)(motionEvent.getX(0) / PaintDefaults.minScale - PaintDefaults.defaultTextSize);
            // Each coordinate is divided by a scale and then shifted by an offset; e.g. with
            // minScale 2 and defaultTextSize 10, a raw x of 300 maps to 140.
            int y0 = (int)(motionEvent.getY(0) / PaintDefaults.maxScale - PaintDefaults.scale);
            int x1 = (int)(motionEvent.getX(1) / PaintDefaults.minScale - PaintDefaults.defaultTextSize);
            int y1 = (int)(motionEvent.getY(1) / PaintDefaults.maxScale - PaintDefaults.scale);
            int centerX = (x1 + x0) / 2;
            int centerY = (y1 + y0) / 2;
            int dy = y1 - y0;
            int dx = x1 - x0;
            Math.sqrt((double)(dx * dx + dy * dy));
            int prevX1 = touchState.prevX1;
            int prevX0 = touchState.prevX0;
            // Midpoint and spacing use the pair stored by the previous two-finger event, so they
            // lag one event behind; on the first such event every stored value is -1, giving midX
            // -1 and spacing 0.
            touchState.midX = (prevX1 + prevX0) / 2;
            int prevY1 = touchState.prevY1;
            int prevY0 = touchState.prevY0;
            touchState.midY = (prevY1 + prevY0) / 2;
            int prevDy = prevY1 - prevY0;
            int prevDx = prevX1 - prevX0;
            touchState.spacing = (int)Math.sqrt(prevDx * prevDx + prevDy * prevDy);
            int midX = touchState.midX;
            // prevMidX is latched once per pinch, on the first event that already has a stored
            // pair, and stays until a non-two-finger event resets it.
            if (touchState.prevX0 != -1 && touchState.prevMidX == -1) {
                touchState.prevMidX = midX;
            }
            touchState.prevX0 = x0;
            touchState.prevY0 = y0;
            touchState.prevX1 = x1;
            touchState.prevY1 = y1;
        } else {
            touchState.prevMidX = -1;
            touchState.prevX0 = -1;
            touchState.prevY0 = -1;
            touchState.prevX1 = -1;
            touchState.prevY1 = -1;
        }
        // Returning true for every event keeps this view receiving the rest of a gesture after
        // ACTION_DOWN.
        return true;
    }

    public void setOnRefreshListener(DialogConstants.Callback callback) {
    }

    /**
     * Unlike setmSocialCard, this also schedules a redraw, and postInvalidate may be called off
     * the UI thread.
     */
    public void setSocialCard(DialogConstants dialogConstants) {
        this.socialCard = dialogConstants;
        this.postInvalidate();
    }

    public void setmSocialCard(DialogConstants dialogConstants) {
        this.socialCard = dialogConstants;
    }

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CardView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    public DialogConstants getmSocialCard() {
        return null;
    }
}
