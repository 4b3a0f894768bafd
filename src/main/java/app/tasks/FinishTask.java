/*
 * Runnable that calls onFinish on an AMap CancelableCallback, printing any Throwable so that none
 * escapes run.
 */
package app.tasks;

import com.autonavi.base.ae.gmap.GLMapEngine;

import com.amap.api.maps.AMap.CancelableCallback;

public class FinishTask implements Runnable {

  public final CancelableCallback callback;

  public FinishTask(
      GLMapEngine engine, CancelableCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      callback.onFinish();

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
