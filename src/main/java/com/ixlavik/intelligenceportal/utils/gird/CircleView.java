/*
 * Draws three circles in a row, one for each of the first three entries of states, to show
 * progress across three steps. An entry of "0" is drawn with strokePaint and any other value with
 * fillPaint. configure sets up both paints, either from fixed white defaults or from
 * CircleFlowIndicator style attributes. radius and spacing decide both where onDraw puts the
 * circles and the size onMeasure asks for. setComplete swaps in a new states array and redraws;
 * that array must have at least three entries, because onDraw reads indices 0 to 2.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixlavik.intelligenceportal.R;

/**
 * 移动平台安全登陆Circle图形
 */
public class CircleView extends View {
    
    public float radius = 4.0f;
    /**
     * Computed once from the starting radius: 4 + 8 = 12 between circle centres. Changing radius
     * later does not update it.
     */
    public float spacing = radius + radius * 2;
    
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    public String[] states = new String[] { "0", "0", "0" };
    
    /**
     * @Description 根据各配置属性来设置画笔
     * @param fillColor 填充颜色
     * @param strokeColor 画笔颜色
     * @param fillStyle 填充样式（实心或者是空心）
     * @param strokeStyle 画笔样式（1为实心，否则空心）
     * @return void
     */
    public final void configure(int fillColor, int strokeColor, int fillStyle, int strokeStyle) {
        // The two style tests are opposite: strokeStyle 1 gives a solid paint and any other value
        // an outline, while fillStyle 0 gives an outline and any other value a solid paint.
        if (strokeStyle != 1) {
            strokePaint.setStyle(Paint.Style.STROKE);
        } else {
            strokePaint.setStyle(Paint.Style.FILL);
        }
        strokePaint.setColor(strokeColor);
        if (fillStyle != 0) {
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint.setStyle(Paint.Style.STROKE);
        }
        fillPaint.setColor(fillColor);
    }
    
    public CircleView(Context context) {
        super(context);
        // Both paints end up solid white here, so pending and completed circles look the same
        // until setFillColor or setStrokeColor changes one of them.
        configure(Color.WHITE, Color.WHITE, 1, 1);
        states = new String[] { "0", "0", "0" };
    }
    
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read by position in the CircleFlowIndicator styleable: 2 fill style, 0 fill
        // color, 7 stroke style, 6 stroke color, 8 radius, 4 spacing. Each has a fallback, and
        // spacing falls back to three radii, for example 24 when the radius is 8.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        int fillStyle = a.getInt(2, 1);
        int fillColor = a.getColor(0, 0xFFFFFFFF);
        int strokeStyle = a.getInt(7, 1);
        int strokeColor = a.getColor(6, 0x44FFFFFF);
        radius = a.getDimension(8, 8);
        spacing = a.getDimension(4, radius * 2 + radius);
        // All values are already copied into locals, so the TypedArray can be recycled before
        // configure runs.
        a.recycle();
        configure(fillColor, strokeColor, fillStyle, strokeStyle);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint;
        float cx;
        float cy;
        float myradius = radius;
        int lpad = getPaddingLeft();
        for (int i = 0; i < 3; i++) {
            // 未完成的位置用描边画笔，完成的位置用填充画笔
            if ("0".equals(states[i])) {
                paint = strokePaint;
            } else {
                paint = fillPaint;
            }
            // With no left padding, radius 4 and spacing 12, the centres fall at 4, 16 and 28; all
            // three share cy, one radius below the top padding.
            cx = lpad + myradius + (i * spacing) + 0;
            cy = getPaddingTop() + myradius;
            canvas.drawCircle(cx, cy, myradius, paint);
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // myradius holds the wanted width: two gaps of spacing minus one diameter, plus three
        // diameters, plus horizontal padding, plus 1. With radius 4, spacing 12 and no padding:
        // 2*4 + 24 + 1 = 33, which is the last circle's right edge (32) plus 1.
        int myradius = (int) (2 * (spacing - radius * 2) + (6 * radius + getPaddingLeft() + getPaddingRight()) + 1);
        // EXACTLY keeps the given width, AT_MOST takes the smaller of the two, and UNSPECIFIED
        // uses the wanted width.
        if (widthMode == MeasureSpec.EXACTLY) {
        } else if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(myradius, widthSize);
        } else {
            widthSize = myradius;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // One diameter plus vertical padding plus 1, so radius 4 with no padding gives 9.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        if (heightMode == MeasureSpec.EXACTLY) {
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(height, heightSize);
        } else {
            heightSize = height;
        }
        
        setMeasuredDimension(widthSize, heightSize);
    }
    
    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }
    
    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }
    
    /**
     * Keeps the caller's array itself, so later edits to that array show on the next redraw.
     */
    public void setComplete(String[] states) {
        this.states = states;
        invalidate();
    }
}
