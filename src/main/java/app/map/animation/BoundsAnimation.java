/*
 * Animation2 subclass whose four-float constructor keeps none of its arguments.
 */
package app.map.animation;

public class BoundsAnimation extends Animation2 {

  public BoundsAnimation(float left, float top, float right, float bottom) {

  }




}
