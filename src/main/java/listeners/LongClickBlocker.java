/*
 * Long-click listener that returns true for every long press, marking it as consumed so no default
 * long-click handling follows.
 */
package listeners;

import android.view.View;

import com.bestpay.app.H5PayActivity;

public class LongClickBlocker implements View.OnLongClickListener {
  public final H5PayActivity activity;

  public LongClickBlocker(H5PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view) {
    return true;
  }
}
