// Stand-in for lib_zxing (com.uuzuche.lib_zxing): the scan overlay, drawing the candidate points the decoder reports.
package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public class ViewfinderView extends View {
    public List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only these dots are drawn; lib_zxing also draws the mask, frame and scan line.
        for (ResultPoint point : new ArrayList<>(possibleResultPoints)) {
            canvas.drawCircle(point.getX(), point.getY(), 6.0f, paint);
        }
        possibleResultPoints.clear();
    }
}
