/*
 * Draws a progress bar by resizing progressImage inside a RelativeLayout to a width in proportion
 * to the percent. Callers must assign the view fields and the drawable before calling setProgress,
 * and the views must already be measured. The handler is exposed for RetryClickListener.
 */
package app.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 进度条显示，更新进度
 */
public class ProgressView {
	public Context context;
	public Handler handler;
	public RelativeLayout layout;
	public TextView percentText;
	public ImageView backgroundImage;
	public ImageView progressImage;
	public ImageView startImage;
	public Drawable drawable;

	public double scale;

	public ProgressView(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 更新进度条
	 * 
	 * @param percent
	 */
	public synchronized void setProgress(int percent) {
		// Pixels per percent, based on startImage's measured width less 20; for example, a width
		// of 220 gives 2.0, so 50% yields a 100-pixel bar.
		scale = (startImage.getMeasuredWidth() - 20) / 100D;
		backgroundImage.getMeasuredWidth();
		percentText.setText(percent + "%");

		progressImage.setPadding(0, 0, 0, 0);
		progressImage.setBackgroundDrawable(drawable);

		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				(int) (percent * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		rp.leftMargin = 10;
		progressImage.setLayoutParams(rp);
	}

}
