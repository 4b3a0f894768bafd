/*
 * Timer task that, on each run, decrements the activity's countdown on the UI thread. While the
 * count stays at 1 or above, the number is shown and the countdown view is disabled. When it drops
 * below 1, the activity's timer is cancelled, the text is cleared and the view is enabled again.
 */
package app.grid;

import android.graphics.Color;

import com.ixlavik.intelligenceportal.utils.gird.SetGirdPasswordActivity;

import app.util2.TextHelper;

import java.util.TimerTask;

public class PasswordCountdownTask extends TimerTask {
    public final SetGirdPasswordActivity activity;

    public PasswordCountdownTask(SetGirdPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds the last number text shown.
     */
    public String countdownText = null;

    @Override
    public void run() {
        // TimerTask runs on the timer's own thread, so all view changes are posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The decrement comes first. A countdown starting at 60 shows 59 down to 1, and
                // the run that reaches 0 ends it.
                if (--activity.countdown < 1) {
                    activity.countdownTimer.cancel();
                    activity.countdownText.setText("");
                    activity.countdownText.setTextColor(Color
                            .parseColor(""));
                    activity.countdownText.setEnabled(true);
                } else {
                    countdownText = TextHelper.appendIntString(
                            new StringBuilder(), activity.countdown,
                            "");
                    activity.countdownText.setText(countdownText);
                    activity.countdownText.setTextColor(Color
                            .parseColor(""));
                    activity.countdownText.setEnabled(false);
                }
            }
        });
    }
}
