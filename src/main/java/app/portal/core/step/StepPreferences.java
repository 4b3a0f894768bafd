/*
 * Reads and writes the pedometer step count under one key of the given preferences, giving 0 when
 * nothing was saved yet.
 */
package app.portal.core.step;

import android.content.SharedPreferences;

/**
 * The pedometer values kept in the default preferences.
 */
public class StepPreferences {

    public static final String STEPS_KEY = "pedometer_steps";

    public final SharedPreferences preferences;

    public StepPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void saveSteps(int steps) {
        // commit writes synchronously before returning.
        preferences.edit().putInt(STEPS_KEY, steps).commit();
    }

    public int getSteps() {
        return preferences.getInt(STEPS_KEY, 0);
    }
}
