package app.tasks;

import com.autonavi.base.ae.gmap.GLMapEngine;

import f.b.a.d.a.a_2;

public class FinishTask implements Runnable {

  public final a_2 callback;

  public FinishTask(
      GLMapEngine engine, a_2 callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // Listener exceptions are printed and swallowed, so run never throws.
    try {
      callback.a();

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
