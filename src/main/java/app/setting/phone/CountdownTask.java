/*
 * Runs the resend-code countdown on the phone-change screen. Each timer tick posts work to the UI
 * thread, which lowers the activity's countdown. It either shows the remaining count on the send
 * button or, once the count runs out, cancels the timer and re-enables the button. The activity
 * owns the countdown value and the timer.
 */
package app.setting.phone;

import android.graphics.Color;

import com.ixlavik.intelligenceportal.activity.setting.news.SettingModPhoneActivity;

import java.util.TimerTask;

import app.util2.TextHelper;

public class CountdownTask extends TimerTask {
    public final SettingModPhoneActivity activity;
    /**
     * Last label built for the button; it is written only in the still-counting branch.
     */
    public String label = null;

    public CountdownTask(SettingModPhoneActivity activity){
        this.activity = activity;
    }


    @Override
    public void run() {
        // TimerTask runs on the timer's background thread, so the view changes and the decrement
        // are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The decrement happens before the test: from 2, the first tick gives 1 and shows
                // it, and the next gives 0, which is below 1, so the timer is cancelled.
                if (--activity.countdown < 1) {
                    activity.countdownTimer.cancel();
                    activity.sendCodeButton.setText("");
                    activity.sendCodeButton.setTextColor(Color.parseColor(""));
                    activity.sendCodeButton.setEnabled(true);
                } else {
                    label = TextHelper.appendIntString(new StringBuilder(), activity.countdown, "");
                    activity.sendCodeButton.setText(label);
                    activity.sendCodeButton.setTextColor(Color.parseColor(""));
                    // The button stays disabled on each tick, so the code cannot be sent again
                    // mid-countdown.
                    activity.sendCodeButton.setEnabled(false);
                }
            }
        });
    }

}
