/*
 * Records the elder-mode switch state as a per-user preference under "isElder".
 */
package app.elder;

import android.widget.CompoundButton;

import com.pingan.smartcity.iyixing.activities.elder.ElderAreaActivity;

import app.prefs.PreferenceStore;

public class ElderSwitchListener implements CompoundButton.OnCheckedChangeListener {
	public final ElderAreaActivity activity;

	public ElderSwitchListener(ElderAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The value is stored as the text "true" or "false", not as a boolean, so readers must
		// compare strings.
		if (isChecked) {
			PreferenceStore.getInstance(this.activity).putUserValue("isElder", "true");
		} else {
			PreferenceStore.getInstance(this.activity).putUserValue("isElder", "false");
		}
	}

}
