/*
 * Extends the divider decoration with a listener slot and a way to read a divider's thickness at a
 * position from whichever provider the builder configured.
 */
package app.headerview.grid;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class BorderOptions extends DividerDecoration {

  public interface Listener{}
  public Listener listener;

  public BorderOptions(Builder builder) {
    super(builder);
    this.listener=builder.listener;
  }

  /**
   * Providers are checked in a fixed order: paint stroke width, then explicit size, then drawable
   * intrinsic height. A fractional stroke width is truncated, so 2.7 gives 2, and having no
   * provider throws.
   */
  public final int resolveSize(int pos, RecyclerView parent) {
    if (paintProvider != null) {
      return (int)paintProvider.dividerPaint(pos, parent).getStrokeWidth();
    } else if (sizeProvider != null) {
      return sizeProvider.dividerSize(pos, parent);
    } else if (drawableProvider != null) {
      return drawableProvider.dividerDrawable(pos, parent)
              .getIntrinsicHeight();
    } else {
      throw new RuntimeException("failed to get size");
    }
  }

  public static class Builder extends DividerDecoration.Builder<Builder> {
    /**
     * Starts as an empty listener, so a decoration built without setting one still gets a non-null
     * listener.
     */
    public Listener listener = new Listener() {};

    public Builder(Context ctx) {
      super(ctx);
    }
  }
}
