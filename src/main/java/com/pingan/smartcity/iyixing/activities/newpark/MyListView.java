/*
 * Makes a ListView measure tall enough to lay out every row instead of clipping to a scrollable
 * window.
 */
package com.pingan.smartcity.iyixing.activities.newpark;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView{

	public MyListView(Context context) {
		super(context);
		
	}

	// Measures with the largest allowed height so that all rows are laid out
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec packs the mode into the top two bits, so the largest size that fits is
        // Integer.MAX_VALUE >> 2. AT_MOST with that size lets the list report the full height of
        // its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(  Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
