package app.city.smart.core.login;

import com.pingan.smartcity.iyixing.activities.LoginActivity;

import java.util.TimerTask;

/** Counts the resend wait of the SMS code button down once a second. */
public class CountdownTask extends TimerTask {
    public final LoginActivity activity;

    public CountdownTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (--activity.countdown < 1) {
                    activity.timer.cancel();
                    activity.tv_send.setText("获取验证码");
                    activity.tv_send.setEnabled(true);
                } else {
                    activity.tv_send.setText(activity.countdown + "s");
                    activity.tv_send.setEnabled(false);
                }
            }
        });
    }
}
