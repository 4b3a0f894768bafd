/*
 * Plain data holder for a laid-out item: title and subtitle text, an anchor point, grid row and
 * column, bounds, and a selection index.
 */
package app.weather.forecast;

import android.graphics.Point;
import android.graphics.Rect;

public class LayoutInfo {         // 布局信息类

    public String title;
    public String subtitle;

    public Point anchor;
    /**
     * Starts at -1, while the other int fields start at 0.
     */
    public int selectedIndex=-1;
    public int row;
    public int column;
    public Rect bounds;
}
