/*
 * Plain data holder for one menu entry: a title, an icon bitmap and a click listener.
 */
package app.share.ui;

import android.graphics.Bitmap;
import android.view.View;

public class MenuItem {

    public View.OnClickListener clickListener;

    public String title;

    public Bitmap icon;
}
