/*
 * TimerTask whose run sets the static H5PayActivity.isExit flag back to false when a Timer fires
 * it, on the Timer's own thread.
 */
package listeners;

import com.bestpay.app.H5PayActivity;

import java.util.TimerTask;

public class ResetFlagTask extends TimerTask {
  public final H5PayActivity activity;

  public ResetFlagTask(H5PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    H5PayActivity.isExit = false;
  }
}
