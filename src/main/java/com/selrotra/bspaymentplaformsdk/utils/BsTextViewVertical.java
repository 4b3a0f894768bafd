/*
 * Draws text as vertical columns, one upright character per step, with columns filled from right
 * to left. updateLayout counts the columns from the text, maxHeight and line metrics, then sets
 * the view's width to columns times lineWidth. onMeasure sets maxHeight from the height spec and
 * runs the first layout; setText and setTextSize re-run it only after that. onDraw walks the text
 * with the same wrapping rule, so both passes must stay in step.
 */
package com.selrotra.bspaymentplaformsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖向绘制文字的View（每个字独立横向）
 */
public class BsTextViewVertical extends View {
    public int drawX = 0;
    public int drawY = 0;
    public int measuredWidth = 0;
    public int maxHeight = 0;
    public Paint paint;
    public int lineHeight = 0;
    public float textSize = 24;//默认24
    public int lineCount = 0;
    public Matrix matrix;
    public int lineWidth = 0;//行宽
    public int textLength = 0;
    public int lastWidth = 0;
    public String text = "";
    public Handler handler = null;
    /**
     * Read once when the view is constructed, so a background set later is not seen here.
     */
    public BitmapDrawable background = getBackground() instanceof BitmapDrawable ? (BitmapDrawable) getBackground() : null;

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public final void setTextColor(int color) {
        paint.setColor(color);
    }

    /**
     * 设置文字大小
     *
     * @param size
     */
    public final void setTextSize(float size) {
        // Compares against the paint's current size, not the textSize field; the new size reaches
        // the paint only when updateLayout runs.
        if (size != paint.getTextSize()) {
            textSize = size;
            if (maxHeight > 0) {
                updateLayout();
            }
        }
    }

    /**
     * 设定文本
     *
     * @param text
     */
    public final void setText(String text) {
        this.text = text;
        this.textLength = text.length();
        if (maxHeight > 0) {
            updateLayout();
        }
    }

    public int getTextWidth() {
        return measuredWidth;
    }

    public final void updateLayout() {
        paint.setTextSize(textSize);
        // Computed only once, so a width from setLineWidth, or the first measured one, is kept
        // across later size changes. With a glyph 20 wide it is ceil(20 * 1.1 + 2) = 24.
        if (lineWidth == 0) {
            float[] widths = new float[1];
            paint.getTextWidths("正", widths);
            lineWidth = (int) Math.ceil(widths[0] * 1.1 + 2);
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        // With descent - top = 27.3 this gives (int)(28 * 0.9) = 25.
        lineHeight = (int) (Math.ceil(fm.descent - fm.top) * 0.9);
        lineCount = 0;
        int h = 0;
        for (int x = 0; x < textLength; x++) {
            if (text.charAt(x) == '\n') {
                lineCount++;
                h = 0;
            } else {
                h += lineHeight;
                // h > lineHeight lets a single character taller than maxHeight still take a column
                // alone, so the x-- retry below cannot loop forever.
                if (h > maxHeight && h > lineHeight) {
                    lineCount++;
                    h = 0;
                    //回头再画一边
                    x--;
                } else if (x == textLength - 1) {
                    lineCount++;
                }
            }

        }

        // One more column is always added. Example: "abc", lineHeight 25, maxHeight 60: c
        // overflows at 75, giving one column, is retried as the last character for a second, and
        // this makes three.
        lineCount++;
        measuredWidth = lineCount * lineWidth;//设置宽度
        this.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        // Keeps the left edge and grows or shrinks the view to the new width.
        this.layout(getLeft(), getTop(), getLeft() + measuredWidth, getBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            Bitmap bitmap = Bitmap.createBitmap(background.getBitmap(), 0, 0, measuredWidth, maxHeight);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        String drawText = text;
        drawY = 0;
        // paint is centre-aligned, so drawX is the centre of the rightmost column; each new column
        // moves it one lineWidth left.
        drawX = measuredWidth - lineWidth;
        for (int x = 0; x < textLength; x++) {
            char ch = drawText.charAt(x);
            if (ch == '\n') {
                drawX -= lineWidth;
                drawY = 0;
            } else {
                drawY += lineHeight;
                // Same rule as in updateLayout, so a column always takes at least one character.
                if (drawY <= maxHeight || drawY == lineHeight) {
                    canvas.drawText(String.valueOf(ch), (float) drawX, (float) drawY, paint);
                } else {
                    drawX -= lineWidth;
                    //回头再画一边
                    x--;
                    drawY = 0;
                }
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Any mode other than AT_MOST or EXACTLY (UNSPECIFIED) makes the block below fall back to
        // 500; the width spec is never read.
        maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        //最大高度
        if (mode != MeasureSpec.AT_MOST && mode != MeasureSpec.EXACTLY) {
            //默认500
            maxHeight = 500;
        }
        // Only the first measure computes the layout; later changes come through setText or
        // setTextSize.
        if (measuredWidth == 0) {
            updateLayout();
        }
        this.setMeasuredDimension(measuredWidth, maxHeight);
        // getWidth() is the size from the last layout, not the one just measured; a width change
        // sends message 1 to the handler set by setHandler.
        if (lastWidth != this.getWidth()) {
            lastWidth = this.getWidth();
            if (handler != null) {
                handler.sendEmptyMessage(1);//刷新
            }
        }
    }

    public BsTextViewVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BsTextViewVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        matrix = new Matrix();

        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        try {
            // Reads the textSize attribute with no namespace as a plain float; a missing
            // attribute, a null attrs or a value such as "24sp" throws and is caught, leaving the
            // default 24.
            textSize = Float.parseFloat(attrs.getAttributeValue(null, "textSize"));
        } catch (Exception ee) {

        }
    }

    public void setLineWidth(int width) {
        this.lineWidth = width;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setTypeface(Typeface typeface) {
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
        }

    }
}
