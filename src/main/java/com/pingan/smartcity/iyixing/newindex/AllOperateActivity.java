/*
 * Opens the all-tabs screen and then schedules work on its embedded tab fragment according to the
 * launching intent: a refresh task when a title extra is present, otherwise a load task when a
 * classify extra is present. When both extras are present the title wins, and when neither is
 * non-empty nothing is scheduled.
 */
package com.pingan.smartcity.iyixing.newindex;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.newindex.fragments.AllTabOperateFragment;

import app.home.operate.AllTabLoadTask;
import app.home.operate.AllTabRefreshTask;

public class AllOperateActivity extends BaseActivity {
	public RelativeLayout rootLayout;
	public String title = "";
	public String classify = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null for an absent extra, which replaces the empty-string
		// defaults; the checks below handle both null and empty.
		this.title = getIntent().getStringExtra("title");
		this.classify = getIntent().getStringExtra("classify");
		setContentView(R.layout.all_tabs);
		this.rootLayout = ((RelativeLayout) findViewById(R.id.all_tab_root_layout));
		// The fragment must be declared in the all_tabs layout, because the code below uses it
		// without a null check.
		AllTabOperateFragment allTabFragment = (AllTabOperateFragment) this.getSupportFragmentManager().findFragmentById(R.id.mainTabHost);
		if ((this.title != null) && (!this.title.equals(""))) {
			// The task runs on the fragment's handler about 20 ms later, after onCreate has
			// returned.
			allTabFragment.messageHandler.postDelayed(new AllTabRefreshTask(allTabFragment, this.title), 20L);
		} else if ((this.classify != null) && (!this.classify.equals(""))) {
			allTabFragment.messageHandler.postDelayed(new AllTabLoadTask(allTabFragment, this.classify), 20L);
		}

	}

}
