/*
 * Draws two temperature lines on one shared scale. onDraw finds the highest and lowest value over
 * both arrays and works out the vertical band and the column width. It then calls drawLine once
 * per array with that array's colour and label offset.
 */
package com.pingan.smartcity.iyixing.activities.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The seven-day temperature chart: one line through the daily highs and one through the lows, each
 * point labelled with its temperature. The days are spread evenly over the width.
 */
public class LineChartViewDouble extends View {

    public int[] tempDay = new int[0];
    public int[] tempNight = new int[0];
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartViewDouble(Context context) {
        this(context, null);
    }

    public LineChartViewDouble(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTempDay(int[] tempDay) {
        this.tempDay = tempDay;
    }

    public void setTempNight(int[] tempNight) {
        this.tempNight = tempNight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The longer array sets the column count, and a shorter array just stops early; with both
        // arrays empty nothing is drawn.
        int count = Math.max(tempDay.length, tempNight.length);
        if (count == 0) {
            return;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int t : tempDay) {
            max = Math.max(max, t);
            min = Math.min(min, t);
        }
        for (int t : tempNight) {
            max = Math.max(max, t);
            min = Math.min(min, t);
        }
        // Two text heights of margin above and below leave room for the labels over the highest
        // point and under the lowest.
        float pad = textPaint.getTextSize() * 2;
        float top = pad;
        float height = getHeight() - 2 * pad;
        // Each day gets an equal column; for width 700 and 7 days, step is 100 and the points sit
        // at x = 50, 150 … 650.
        float step = getWidth() / (float) count;
        // Text is drawn with its baseline at y, so day labels sit half a text height above their
        // point and night labels one and a half below.
        drawLine(canvas, tempDay, Color.parseColor("#ffb400"), max, min, top, height, step, -textPaint.getTextSize() / 2);
        drawLine(canvas, tempNight, Color.parseColor("#4fc3f7"), max, min, top, height, step, textPaint.getTextSize() * 1.5f);
    }

    public final void drawLine(Canvas canvas, int[] temps, int color, int max, int min, float top,
                               float height, float step, float textOffset) {
        linePaint.setColor(color);
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < temps.length; i++) {
            float x = step * i + step / 2;
            // The maximum maps to top and the minimum to top + height; for max 30, min 10 and a
            // value of 20, y is top + height/2. Equal max and min would divide by zero, so that
            // line is drawn centred instead.
            float y = max == min ? top + height / 2 : top + height * (max - temps[i]) / (float) (max - min);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
            canvas.drawText(temps[i] + "°", x, y + textOffset, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
