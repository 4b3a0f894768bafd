/*
 * Shows a fixed layout resource when the screen is created and adds no behaviour beyond the base
 * activity.
 */
package com.pingan.smartcity.iyixing.activities.interaction;

import android.os.Bundle;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

public class InteractionActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(2131427686);
	}
	
	
}
