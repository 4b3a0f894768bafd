package app.tasks;

import com.autonavi.base.ae.gmap.GLMapEngine;

import f.b.a.d.a.a_2;

/**
 * Runnable that reports cancellation to the stored callback; the engine argument is not kept.
 */
public class CancelTask implements Runnable {

  public final a_2 callback;

  public CancelTask(
      GLMapEngine engine, a_2 callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // Listener exceptions are printed and swallowed, so run never throws.
    try {

      callback.onCancel();

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
