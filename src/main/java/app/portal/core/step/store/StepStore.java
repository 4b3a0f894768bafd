package app.portal.core.step.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Today's step count as the step service counts it, kept with the day it belongs to.
 */
public class StepStore {

	public static final String PREFS_NAME = "step_store";
	public static final String DATE_KEY = "step_date";
	public static final String STEPS_KEY = "step_count";

	public SharedPreferences preferences;

	public StepStore(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Today's count, or -1 when nothing was counted today. */
	public int getSteps() {
		if (!today().equals(preferences.getString(DATE_KEY, ""))) {
			return -1;
		}
		return preferences.getInt(STEPS_KEY, -1);
	}

	public void setSteps(int steps) {
		preferences.edit().putString(DATE_KEY, today()).putInt(STEPS_KEY, steps).commit();
	}

	public void initSteps(int steps) {
		setSteps(steps);
	}

	public int getStepCount() {
		return Math.max(getSteps(), 0);
	}

	/** Drops a count left over from an earlier day. */
	public void refresh() {
		if (getSteps() == -1) {
			preferences.edit().remove(DATE_KEY).remove(STEPS_KEY).commit();
		}
	}
}
