/*
 * Shows an on-screen keyboard built from a KeyboardLayout and turns taps into key codes. onDraw
 * paints each key of allKeys offset by the padding, shading the one at currentKey. On a press,
 * onTouchEvent resets the gesture state and records the key under the finger. Every event then
 * goes to the MotionTracker and to a GestureDetector driven by IdcGestureListener. On release, if
 * the detector did not claim the event and keySent is still false, sendKey passes the key's code
 * to the KeyActionListener.
 */
package com.ixlavik.intelligenceportal_demo.idckeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.keyboard.gesture.IdcGestureListener;
import app.keyboard.gesture.KeyboardLayout;

import java.util.List;

/**
 * On-screen keyboard drawn from a KeyboardLayout: each key is a box with its text or icon, and a
 * tap sends the key's first code to the action listener. A fast swipe across the view is taken
 * as a gesture, not a key. The view is as wide as the layout's widest row (totalWidth).
 */
public class IdcKeyboardView extends View {

    public interface KeyActionListener {
        void onKey(int primaryCode, int[] keyCodes);
    }

    /** The last touch samples of a gesture, for the swipe check. */
    public static class MotionTracker {
        /**
         * A window of the last four samples; a time of 0 marks an empty slot.
         */
        public float[] xPositions = new float[4];
        public float[] yPositions = new float[4];
        public long[] times = new long[4];
        public float velocityX;
        public float velocityY;

        /**
         * Only the times are zeroed; old positions stay until add overwrites them.
         */
        public void clear() {
            for (int i = 0; i < times.length; i++) {
                times[i] = 0;
            }
        }

        /**
         * Fills the first empty slot; once all four are full, the arrays shift left and the oldest
         * sample is dropped, so times t1..t4 plus t5 become t2..t5.
         */
        public void add(MotionEvent event) {
            for (int i = 0; i < times.length; i++) {
                if (times[i] == 0) {
                    xPositions[i] = event.getX();
                    yPositions[i] = event.getY();
                    times[i] = event.getEventTime();
                    return;
                }
            }
            int last = times.length - 1;
            System.arraycopy(xPositions, 1, xPositions, 0, last);
            System.arraycopy(yPositions, 1, yPositions, 0, last);
            System.arraycopy(times, 1, times, 0, last);
            xPositions[last] = event.getX();
            yPositions[last] = event.getY();
            times[last] = event.getEventTime();
        }
    }

    public KeyboardLayout keyboard;
    public KeyActionListener actionListener;
    public MotionTracker motionTracker = new MotionTracker();
    public GestureDetector gestureDetector;
    public boolean ignoreFling;
    public boolean disambiguateSwipe = true;
    public boolean previewEnabled;
    public int swipeThreshold;
    /**
     * Index into keyboard.allKeys of the pressed key, or -1 when none is pressed.
     */
    public int currentKey = -1;
    public int downX;
    public int downY;
    /** Set when the key of the current gesture has been sent. */
    public boolean keySent;

    public Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF keyRect = new RectF();

    public IdcKeyboardView(Context context) {
        this(context, null);
    }

    public IdcKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The value is 500 dp converted to pixels, so a density of 3 gives 1500.
        swipeThreshold = (int) (500 * getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new IdcGestureListener(this));
        // With long press off, holding a key does not fire a long-press callback in the detector.
        gestureDetector.setIsLongpressEnabled(false);
        setBackgroundColor(Color.parseColor("#D1D5DB"));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    public void setKeyboard(KeyboardLayout keyboard) {
        this.keyboard = keyboard;
        requestLayout();
        invalidate();
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public void setOnKeyboardActionListener(KeyActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            // Without a layout, the view takes up only its padding.
            setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
            return;
        }
        // Width follows the parent's measure spec, but height ignores it and is always the layout
        // height plus padding.
        int width = resolveSize(keyboard.totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, keyboard.totalHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        List<KeyboardLayout.Key> keys = keyboard.allKeys;
        for (int i = 0; i < keys.size(); i++) {
            KeyboardLayout.Key key = keys.get(i);
            float left = getPaddingLeft() + key.x;
            float top = getPaddingTop() + key.y;
            // A 2 px inset on every side leaves gaps between neighbours: a key at x 0 and 100 wide
            // is drawn from 2 to 98.
            keyRect.set(left + 2, top + 2, left + key.width - 2, top + key.height - 2);
            keyPaint.setColor(i == currentKey ? Color.parseColor("#B8BCC2") : Color.WHITE);
            canvas.drawRoundRect(keyRect, 6, 6, keyPaint);
            // An icon wins over a label, and it is centred at its intrinsic size.
            if (key.icon != null) {
                int w = key.icon.getIntrinsicWidth();
                int h = key.icon.getIntrinsicHeight();
                int cx = (int) keyRect.centerX();
                int cy = (int) keyRect.centerY();
                key.icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                key.icon.draw(canvas);
            } else if (key.label != null) {
                // A labelColor of -1 falls back to black.
                textPaint.setColor(key.labelColor != -1 ? key.labelColor : Color.BLACK);
                // The ascent is negative, so this centres the text vertically: with ascent -40 and
                // descent 10, the baseline sits 15 px below the box centre.
                float baseline = keyRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(key.label.toString(), keyRect.centerX(), baseline, textPaint);
            }
        }
    }

    /** The index of the key under the point, or -1. */
    public int keyAt(int x, int y) {
        if (keyboard == null) {
            return -1;
        }
        List<KeyboardLayout.Key> keys = keyboard.allKeys;
        for (int i = 0; i < keys.size(); i++) {
            KeyboardLayout.Key key = keys.get(i);
            int left = getPaddingLeft() + key.x;
            int top = getPaddingTop() + key.y;
            if (x >= left && x < left + key.width && y >= top && y < top + key.height) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends the key at keyIndex: its first code, or the first character of its text when it has
     * no code.
     */
    public void sendKey(int keyIndex, int x, int y, long eventTime) {
        // The flag is set before the checks, so even a press that missed every key (index -1)
        // marks the gesture as handled.
        keySent = true;
        if (keyboard == null || keyIndex < 0 || keyIndex >= keyboard.allKeys.size() || actionListener == null) {
            return;
        }
        KeyboardLayout.Key key = keyboard.allKeys.get(keyIndex);
        // A key without codes gives the listener an empty array, never null.
        int[] codes = key.codes != null ? key.codes : new int[0];
        int code;
        if (codes.length > 0) {
            code = codes[0];
        } else if (key.label != null && key.label.length() > 0) {
            // A label "A" with no codes sends 65.
            code = key.label.charAt(0);
        } else {
            return;
        }
        actionListener.onKey(code, codes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The reset happens before the tracker and detector see the event, so the new gesture
        // starts with this press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            motionTracker.clear();
            keySent = false;
            downX = x;
            downY = y;
            currentKey = keyAt(x, y);
            invalidate();
        }
        motionTracker.add(event);
        // The detector's result comes from IdcGestureListener's handlers; true stops the key from
        // being sent on release.
        boolean swiped = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!swiped && !keySent) {
                    // The key sent is the one found at the press, not the key under the finger on
                    // release.
                    sendKey(currentKey, x, y, event.getEventTime());
                }
                currentKey = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                currentKey = -1;
                invalidate();
                break;
            default:
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
