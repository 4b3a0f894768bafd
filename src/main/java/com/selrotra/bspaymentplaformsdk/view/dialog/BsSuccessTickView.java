/*
 * Draws a check mark as two rounded bars on a canvas rotated 45° about the view's centre. A short
 * horizontal bar ends where a long vertical bar rises from its lower end. All sizes come from dp
 * converted to pixels through a lazily read screen density. The public shortLength, longLength and
 * reverse fields control bar lengths and placement at draw time; initPaint sets them to full
 * length.
 */
package com.selrotra.bspaymentplaformsdk.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selrotra.bspaymentplaformsdk.R;

public class BsSuccessTickView extends View {
    public float tickX;
    /**
     * -1 marks density as not yet read. It is declared above the dp-based fields because
     * initializers run in order, and at 0 every size would come out as 0.5.
     */
    public float density = -1;

    public final float cornerRadius = dpToPx(1.2F);
    public final float strokeWidth = dpToPx(3.0F);
    public final float leftOffset = dpToPx(15.0F);
    public final float tickHeight = dpToPx(25.0F);
    public final float tinyOffset = dpToPx(3.3F);
    public final float totalHeight = dpToPx(6.7F) + tickHeight;

    public float shortLength;
    public float longLength;
    public boolean reverse;


    public Paint paint;

    public BsSuccessTickView(Context context) {
        super(context);

        initPaint(context);
    }

    public BsSuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public final void initPaint(Context ctx) {
        this.paint = new Paint();
        paint.setColor(ContextCompat.getColor(ctx, R.color.bs_success_stroke_color));

        shortLength = leftOffset;
        longLength = tickHeight;
        reverse = false;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The canvas is rotated about its centre (integer-halved), so the horizontal and vertical
        // bars form the angled tick.
        canvas.rotate(45.0F, width / 2, height / 2);

        // Worked example for 100×100 px at density 2: xOffset 83, yOffset 71, leftOffset 30.5,
        // tickHeight 50.5 and strokeWidth 6.5 give tickX = 113.5/2 + 5.5 = 62.25.
        int xOffset = (int) (width / 1.2);
        int yOffset = (int) (height / 1.4);
        tickX = xOffset + leftOffset;
        tickX = tickX / 2 + strokeWidth - 1;

        RectF rect = new RectF();
        // With reverse set, the short bar is anchored at the left edge (x = 0) instead of ending
        // at tickX.
        if (reverse) {
            rect.left = 0;
            rect.right = rect.left + shortLength;
            rect.top = (yOffset + tickHeight) / 2;
            rect.bottom = rect.top + strokeWidth;
        } else {
            // the left tick
            rect.right = tickX;
            rect.left = rect.right - shortLength;
            rect.top = (yOffset + tickHeight) / 2;
            rect.bottom = rect.top + strokeWidth;
        }

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // the right tick
        rect = new RectF();
        // Continuing the example, this bar spans x 56.75–63.25 and y 15.75–66.25, which covers the
        // short bar's right end at 62.25 so the two bars join.
        rect.bottom = (yOffset + tickHeight) / 2 + strokeWidth - 1;
        rect.left = (xOffset + leftOffset) / 2;
        rect.right = rect.left + strokeWidth;
        rect.top = rect.bottom - longLength;

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    public float dpToPx(final float dp) {
        if(density == -1) {
            density = getResources().getDisplayMetrics().density;
        }
        // The 0.5 rounding offset is added but the result stays a float; for example, 3 dp at
        // density 2 gives 6.5.
        return dp * density + 0.5f;
    }
}
