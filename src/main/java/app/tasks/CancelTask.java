/*
 * Runnable that reports cancellation to an AMap CancelableCallback, catching and printing any
 * Throwable so that none escapes run.
 */
package app.tasks;

import com.autonavi.base.ae.gmap.GLMapEngine;

import com.amap.api.maps.AMap.CancelableCallback;

public class CancelTask implements Runnable {

  public final CancelableCallback callback;

  public CancelTask(
      GLMapEngine engine, CancelableCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    try {

      callback.onCancel();

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
