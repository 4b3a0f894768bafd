/*
 * Ticks the SMS code resend wait of BackPasswordActivity. Each run lowers activity.type by one and
 * shows the seconds left; at the end it stops countdownTimer and makes the button usable again.
 */
package app.portal.ui.activity.watcher;

import com.ixlavik.intelligenceportal.activity.login.BackPasswordActivity;

import java.util.TimerTask;

/** Counts the resend wait of the SMS code button down once a second; type holds the seconds. */
public class CountdownTask extends TimerTask {
    public final BackPasswordActivity activity;

    public CountdownTask(BackPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A TimerTask runs on the timer's own thread, and views may only change on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The decrement comes first: from type 3 the button shows 2s, then 1s, and then
                // the label returns.
                if (--activity.type < 1) {
                    activity.countdownTimer.cancel();
                    activity.sendCodeButton.setText("获取验证码");
                    activity.sendCodeButton.setEnabled(true);
                } else {
                    activity.sendCodeButton.setText(activity.type + "s");
                    activity.sendCodeButton.setEnabled(false);
                }
            }
        });
    }
}
