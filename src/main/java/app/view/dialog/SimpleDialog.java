/*
 * Shows message centred in a padded TextView, which the dialog builds as its only content.
 */
package app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A dialog that only shows a message.
 */
public class SimpleDialog extends Dialog {

	/**
	 * Read only once in onCreate; set it before the dialog is first shown, because later changes
	 * do not reach messageView.
	 */
	public String message;

	public TextView messageView;

	public SimpleDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageView = new TextView(getContext());
		// 16 dp turned into px, e.g. 32 px at density 2.0.
		int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		messageView.setPadding(padding, padding, padding, padding);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(message);
		setContentView(messageView);
	}
}
