/*
 * A NestedScrollView whose measured height is capped at one third of the screen height. Shorter
 * content shrinks to fit, and taller content is cut at the cap and scrolls. The cap is read from
 * the hosting Activity's display on every measure pass.
 */
package com.selrotra.bspaymentplaformsdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class BsNestedScrollView extends NestedScrollView
{
    /**
     * Kept only so onMeasure can cast it to Activity to reach the WindowManager.
     */
    public Context context;
    public BsNestedScrollView(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    public BsNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BsNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /*
     * 将其高度限制为最多屏幕高度的1/3
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得屏幕的高度
        try {
            // The cast throws ClassCastException when the view is inflated with a non-Activity
            // context. The catch then leaves the parent's heightMeasureSpec untouched, so the view
            // measures normally with no cap.
            WindowManager wm = ((Activity) context).getWindowManager();
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Worked example: with heightPixels 1920 the spec becomes AT_MOST 640. This replaces
            // the parent's spec entirely, so a parent limit below or above 640 px is ignored.
            int screenHeight = dm.heightPixels;
            // 控件的高度最大为屏幕的1/3
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenHeight / 3,
                    MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
