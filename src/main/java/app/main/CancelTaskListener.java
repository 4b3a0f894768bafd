/*
 * When a dialog is cancelled, cancels the activity's currentTask with interruption allowed, and
 * does nothing if that field is null.
 */
package app.main;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixlavik.intelligenceportal_demo.NewMainActivity;

public class CancelTaskListener implements DialogInterface.OnCancelListener {

	public final NewMainActivity activity;

	public CancelTaskListener(NewMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		AsyncTask task = this.activity.currentTask;
		if (task != null) {
			task.cancel(true);
		}
	}
}
