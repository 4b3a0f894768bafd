/*
 * Holds a map app's display name, package name and icon.
 */
package app.map.navigation;

import android.graphics.drawable.Drawable;

public class MapAppInfo {

    public String name = "";
    public String packageName = "";
    public Drawable icon = null;

}
