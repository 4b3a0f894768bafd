/*
 * Draws a 3x3 pattern lock and collects the pattern drawn on it. Touch events add a point to
 * selected when the finger comes within reach of it. onDraw joins the chosen points with lines
 * and, while the finger is down, adds a trailing line to it. On release the listener receives the
 * sequence. verifyPassword compares a string with the value stored in UserPrefs under
 * "user_gestureCipher". All geometry is computed from the current view size, so the grid follows
 * any resize.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import app.util5.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: a 3x3 grid of points numbered 0 to 8 row by row. A drawn pattern is reported on
 * release as its point numbers joined by commas, e.g. "0,1,2,5".
 */
public class LocusPassWordView extends View {

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    /**
     * When this is null, a release still ends drawing but reports nothing.
     */
    public OnCompleteListener onCompleteListener;

    /** Haptic feedback as each point joins the pattern. */
    public boolean notify;

    /** True while an existing pattern is being changed. */
    public boolean mode;

    /**
     * Points in the order they were touched; the contains check in onTouchEvent keeps each point
     * at most once.
     */
    public final List<Integer> selected = new ArrayList<Integer>();
    /**
     * Finger position, -1 until a touch; onDraw uses it only while drawing is true.
     */
    public float touchX = -1;
    public float touchY = -1;
    public boolean drawing;

    public final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(4);
        pointPaint.setColor(Color.parseColor("#C0C0C0"));
        selectedPaint.setColor(Color.parseColor("#3C8CE7"));
        linePaint.setColor(Color.parseColor("#3C8CE7"));
        linePaint.setStrokeWidth(8);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setMode(boolean mode) {
        this.mode = mode;
    }

    /**
     * Checks a drawn pattern against the gesture password saved for the user.
     */
    public boolean verifyPassword(String password) {
        String saved = UserPrefs.getInstance(getContext()).getString("user_gestureCipher");
        // A null or empty pattern is rejected before comparing, and equals is false when nothing
        // is saved.
        return password != null && password.length() > 0 && password.equals(saved);
    }

    public void clearPassword() {
        selected.clear();
        drawing = false;
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    public final float cellSize() {
        // The grid fits the shorter side: a 900x1200 view gives cells of 300, a 900x900 grid, and
        // a vertical offset of (1200-900)/2 = 150.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    public final float centerX(int index) {
        // index%3 is the column and index/3 the row; in that 900x1200 view, point 5 is column 2,
        // row 1, at x 750 and y 150+450 = 600.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    public final float centerY(int index) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    public final float radius() {
        return cellSize() / 4;
    }

    /**
     * The point within reach of (x, y), or -1.
     */
    public final int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            // A point is hit within radius times the square root of 2; with cells of 300 that is
            // about 106 px, under half the 300 px spacing, so hit areas never overlap.
            if (dx * dx + dy * dy <= radius() * radius() * 2) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press throws away the previous pattern before the finger's first point is
                // checked.
                clearPassword();
                drawing = true;
                // fall through: the press itself may hit a point
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int point = pointAt(touchX, touchY);
                // Passing over an already chosen point adds nothing, and points lying between two
                // chosen ones are not filled in.
                if (point >= 0 && !selected.contains(point)) {
                    selected.add(point);
                    if (notify) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // drawing is cleared before the redraw so the trailing line disappears.
                drawing = false;
                invalidate();
                if (!selected.isEmpty() && onCompleteListener != null) {
                    // A selection of [0,1,2,5] becomes "0,1,2,5".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < selected.size(); i++) {
                        if (i > 0) {
                            sb.append(',');
                        }
                        sb.append(selected.get(i));
                    }
                    onCompleteListener.onComplete(sb.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPassword();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        // Circles are painted after the lines so each ring and dot sits on top of them.
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(centerX(i), centerY(i), radius(), pointPaint);
            if (selected.contains(i)) {
                canvas.drawCircle(centerX(i), centerY(i), radius() / 2, selectedPaint);
            }
        }
    }
}
