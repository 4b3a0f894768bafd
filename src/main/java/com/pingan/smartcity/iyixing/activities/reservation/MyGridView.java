/*
 * A GridView that ignores drag gestures and asks for the full height of its content, so all of its
 * rows are laid out at once instead of scrolling.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	
		// Move events are consumed and not passed on, so neither the grid nor its cells see drags;
		// down and up events still pass through, so item clicks keep working.
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
            return true;//禁制滑动
        }
        
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec;
        // with AT_MOST the grid measures every row, and the added 50 only raises that limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec+50);
    }

}
