/*
 * Shows one bitmap full-screen on a translucent dark background and closes on any tap. The bitmap
 * must be set before the page starts, because onCreate reads it only once.
 */
package app.share.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.FakeActivity;

public class ImagePreviewActivity extends FakeActivity implements View.OnClickListener {
	public ImageView imageView;
	
	public Bitmap bitmap;

	@Override
	public void onCreate() {
		imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The colour 0xc0000000 is black at alpha 0xc0 (192 of 255), so the screen underneath
		// shows through faintly.
		imageView.setBackgroundColor(0xc0000000);
		imageView.setOnClickListener(this);
		activity.setContentView(imageView);
		// Drawing a recycled bitmap would throw, so a missing or recycled one leaves the view
		// empty.
		if(bitmap != null && !bitmap.isRecycled()){
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
