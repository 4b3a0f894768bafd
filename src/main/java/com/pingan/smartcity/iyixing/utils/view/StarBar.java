/*
 * Draws five grey star shapes side by side and paints orange over each one, clipped from the left
 * in proportion to the mark. setStarMark clamps the mark and redraws, and onMeasure asks for 16 dp
 * per star.
 */
package com.pingan.smartcity.iyixing.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars showing a rating from 0 to 5; part of a star is filled for a fractional mark.
 */
public class StarBar extends View {

    public static final int STAR_COUNT = 5;
    public float starMark;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        // Clamped to 0..5, so 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 16 dp square per star: at density 2 that is 160 by 32 px, unless the parent's
        // spec says otherwise.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The side of each star is the smaller of the height and a fifth of the width, so the
        // stars stay square.
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        Path star = starPath(size);
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(i * size, 0);
            paint.setColor(Color.parseColor("#dddddd"));
            canvas.drawPath(star, paint);
            // The share of star i to colour: a mark of 3.5 gives 1 for stars 0 to 2, 0.5 for star
            // 3 and 0 for star 4.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                // Keeps only the left share of the star; the restore below removes this clip
                // before the next star is drawn.
                canvas.clipRect(0, 0, size * fill, size);
                paint.setColor(Color.parseColor("#ffb400"));
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    /**
     * Ten points 36 degrees apart, starting straight up, alternate between an outer radius (95% of
     * half the size) and an inner radius (40%).
     */
    public static Path starPath(float size) {
        Path path = new Path();
        float c = size / 2;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = (i % 2 == 0) ? c * 0.95f : c * 0.4f;
            float x = (float) (c - r * Math.cos(angle));
            float y = (float) (c - r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
