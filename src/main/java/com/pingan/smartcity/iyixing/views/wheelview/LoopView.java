/*
 * Draws the items of dataList around a centre line, placed by totalScrollY, and drags change that
 * offset. Events also go to a GestureDetector with FlingGestureListener. A release that is not a
 * fling calls smoothScroll, which runs a SmoothScrollTask every 10 ms on a single-thread executor
 * with the distance to the nearest row. The executor is shut down on detach and recreated on
 * attach.
 */
package com.pingan.smartcity.iyixing.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.wheel.FlingGestureListener;
import app.dialog.wheel.LoopHandler;
import app.dialog.wheel.OnItemSelectedListener;
import app.dialog.wheel.SmoothScrollTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Wheel picker: the items scroll past a centre line, a fling keeps them going, and when the wheel
 * stops the item on the centre line is the selection, reported to the listener.
 */
public class LoopView extends View {

    public enum Action {
        FLING, DAGGLE
    }

    /** Number of item rows shown at once (odd, so one sits on the centre line). */
    public static final int ITEMS_VISIBLE = 7;

    /**
     * A single background thread runs the snap task; mFuture keeps its handle so that a new touch
     * or snap can cancel it.
     */
    public ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> mFuture;
    public Handler handler;
    public GestureDetector gestureDetector;
    public OnItemSelectedListener onItemSelectedListener;

    public List<String> dataList = new ArrayList<>();
    /** Text drawn after each item, such as a unit. */
    public String last = "";
    /**
     * When true, indices wrap around the list both in drawing and in getSelectedItem; when false,
     * dragging stops at the list's ends.
     */
    public boolean isLoop = false;
    public int initPosition = 0;
    /** Scroll distance in pixels from initPosition; positive moves to later items. */
    public int totalScrollY = 0;
    public float lineSpacingMultiplier = 2.0f;
    public float maxTextHeight;
    public float previousY;

    public Paint outerPaint;
    public Paint centerPaint;
    public Paint linePaint;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new LoopHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.parseColor("#AFAFAF"));
        outerPaint.setTextSize(textSize);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#313131"));
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        Rect bounds = new Rect();
        // One fixed sample string sets the text height, and so the row height, for every item.
        centerPaint.getTextBounds("星期", 0, 2, bounds);
        maxTextHeight = bounds.height();
    }

    public void setItems(List<String> items) {
        dataList = items == null ? new ArrayList<String>() : items;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setLast(String last) {
        this.last = last == null ? "" : last;
        invalidate();
    }

    public float getItemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /** The index of the item on the centre line. */
    public int getSelectedItem() {
        int size = dataList.size();
        if (size == 0) {
            return 0;
        }
        // Rounds the scroll to whole rows: with 60 px rows, initPosition 2 and totalScrollY 100,
        // 100/60 ≈ 1.67 rounds to 2, giving index 4.
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        if (isLoop) {
            // The double modulo keeps negative values in range: index -1 in a list of 5 gives 4.
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    public void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    /** Moves the wheel so that the nearest item sits exactly on the centre line. */
    public void smoothScroll(Action action) {
        cancelFuture();
        // A fling may end after the view is detached and its executor shut down.
        if (mExecutor.isShutdown()) {
            return;
        }
        float itemHeight = getItemHeight();
        // Finds the position within the current row as a non-negative value: with 60 px rows,
        // totalScrollY -70 gives ((-70 % 60) + 60) % 60 = 50.
        int offset = (int) (((totalScrollY % itemHeight) + itemHeight) % itemHeight);
        // Past half a row the wheel moves on to the next row, otherwise it moves back: 50 of 60
        // becomes +10, while 20 would become -20.
        if (offset > itemHeight / 2.0f) {
            offset = (int) (itemHeight - offset);
        } else {
            offset = -offset;
        }
        mFuture = mExecutor.scheduleWithFixedDelay(new SmoothScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down executor rejects new tasks, so re-attaching after onDetachedFromWindow needs
        // a fresh one.
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        mExecutor.shutdownNow();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 7 rows of 60 px give 420 px, plus padding.
        int height = (int) (getItemHeight() * ITEMS_VISIBLE) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = dataList.size();
        if (size == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2.0f;
        float centerX = getWidth() / 2.0f;
        // floor splits the scroll into whole rows and a remainder in [0, itemHeight): -70 px with
        // 60 px rows gives change -2 and remainder 50.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float remainder = totalScrollY - change * itemHeight;
        // One extra row above and below (4 on each side for 7 visible) draws the rows that are
        // entering or leaving at the edges.
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = initPosition + change + row;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float rowCenter = centerY + row * itemHeight - remainder;
            boolean center = Math.abs(rowCenter - centerY) < itemHeight / 2.0f;
            Paint paint = center ? centerPaint : outerPaint;
            // Half the text height is added to the baseline so the text sits centred on its row.
            canvas.drawText(dataList.get(index) + last, centerX, rowCenter + maxTextHeight / 2.0f, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2.0f, getWidth(), centerY - itemHeight / 2.0f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2.0f, getWidth(), centerY + itemHeight / 2.0f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; its result decides below whether a release snaps.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY = totalScrollY + (int) dy;
                if (!isLoop) {
                    float itemHeight = getItemHeight();
                    // Keeps the scroll between the first item and the last item on the centre
                    // line: with initPosition 2, 10 items and 60 px rows the range is -120 to 420.
                    int top = (int) (-initPosition * itemHeight);
                    int bottom = (int) ((dataList.size() - 1 - initPosition) * itemHeight);
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    smoothScroll(Action.DAGGLE);
                }
                break;
            default:
        }
        return true;
    }
}
