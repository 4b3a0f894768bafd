/*
 * Base animation that holds an interpolator, which defaults to accelerate-decelerate, and a bounds
 * rectangle. clone gives each copy its own bounds.
 */
package app.map.animation;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class Animation2 implements Cloneable {

  public Animation2() {
    new RectF();
    new RectF();
    try {
      if (interpolator == null) {
        interpolator = new AccelerateDecelerateInterpolator();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public Interpolator interpolator;

  public RectF bounds;

  @Override
  public Object clone() throws CloneNotSupportedException {

    Animation2 animation = (Animation2) super.clone();
    // The clone gets a new empty RectF, so it never shares bounds with the original.
    animation.bounds = new RectF();
    new RectF();

    return animation;
  }


}
