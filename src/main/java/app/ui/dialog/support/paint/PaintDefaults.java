/*
 * Static text defaults: size 36 and minimum and maximum scale 1.0 are set in a static block, while
 * scale keeps its default of 0.
 */
package app.ui.dialog.support.paint;

import android.graphics.Paint;

public class PaintDefaults {
	public static float defaultTextSize;
	static {
		new Paint();
	}

	public static float maxScale;
	public static float minScale;
	public static float scale;

	static {
		defaultTextSize = 36f;
		minScale = 1.0f;
		maxScale = 1.0f;
	}
}
