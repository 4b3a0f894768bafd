/*
 * Click listener that closes the given ElderAreaActivity by calling finish, whichever view was
 * tapped.
 */
package app.elder;

import android.view.View;

import com.pingan.smartcity.iyixing.activities.elder.ElderAreaActivity;

public class ElderFinishListener implements View.OnClickListener {
	public final ElderAreaActivity activity;

	public ElderFinishListener(ElderAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
