/*
 * Static hook points that the application and main-activity code call at lifecycle moments. Only
 * two hooks do anything: one supplies the fragment shown on the main screen and one sends the task
 * to the background on a key press. Every other hook has an empty body.
 */
package com.ixlavik.intelligenceportal_extends;

import androidx.fragment.app.Fragment;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_demo.NewWorkFragment;

public class GzqInterface {

    public static Fragment gzqMainActivityGetFragment() {
        return new NewWorkFragment();
    }

    public static void gzqMainActivtyOnkeyDown(BaseActivity act) {
        // With true, the task moves back even when this activity is not the task root, so the back
        // key hides the app instead of finishing it.
        act.moveTaskToBack(true);
    }

    public static void gzqMainActivitySwitchTab(boolean needupdate) {

    }

    public static void gzqApplicationOnLowMemory() {

    }

    public static void gzqApplicationOnTerminate() {

    }

    public static void gzqApplicationOnCreate() {

    }

    public static void gzqMainActivityBeforeLogin() {

    }

    public static void gzqMainActivityAfterLogin() {

    }

    public static void gzqMainActivityOnCreate() {

    }

    public static void gzqMainActivityOnPause() {

    }

    public static void gzqMainActivityOnResume() {

    }

    public static void gzqMainActivityOnDestroy() {

    }

    public static void gzqLogOut() {

    }
}
