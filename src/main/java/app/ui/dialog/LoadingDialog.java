/*
 * An AlertDialog showing a spinning image with an optional message. onCreate inflates
 * dialog_loading and sets the title only when the message is non-empty. show starts a linear
 * rotate animation on the image after super.show has built the views, and dismiss clears it.
 * Exceptions in both are swallowed.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.R;

public class LoadingDialog extends AlertDialog {

	public Context context;
	public String message;
	public TextView titleView;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingDialog(Context context, String message) {
		super(context);
		this.context = context;
		this.message = message;
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			// The views still exist after super.dismiss, so the rotation can be stopped here.
			findViewById(R.id.img).clearAnimation();
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_loading);
		titleView = ((TextView) findViewById(R.id.idc_updateapk_dialog_title));
		if (this.message == null || "".equals(this.message)) {
		} else {
			titleView.setText(this.message);
		}

	}

	@Override
	public void show() {
		try {
			// onCreate runs during the first show, so the image can only be found after this call.
			super.show();
			ImageView imageView = ((ImageView) findViewById(R.id.img));
			Animation operatingAnim = AnimationUtils.loadAnimation(context,
					R.anim.rotate);
			operatingAnim.setFillAfter(false);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			imageView.startAnimation(operatingAnim);
		} catch (Exception e) {
		}
	}
}
