/*
 * A plain ScrollView subclass whose constructors only pass their arguments through to ScrollView,
 * adding no behaviour of its own.
 */
package com.pingan.smartcity.iyixing.views.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CityScrollView extends ScrollView {

	public CityScrollView(Context context) {
		super(context);
	}

	public CityScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CityScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
