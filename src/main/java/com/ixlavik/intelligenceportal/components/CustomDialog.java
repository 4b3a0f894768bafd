/*
 * Builds a modal dialog on the platform android.app.DialogFragment, so show takes the framework
 * FragmentManager, not the androidx one. The title, message and button labels come from the
 * arguments bundle. A non-empty single-button label switches the dialog to one-button mode by
 * hiding the button_layout container. Confirm and cancel only run rightListener and leftListener
 * and leave dismissal to the caller; the single button runs neutralListener and then dismisses.
 */
package com.ixlavik.intelligenceportal.components;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.Callback;
import com.umeng.umzid.R;

@SuppressLint("NewApi")
public class CustomDialog extends DialogFragment {

	public Callback leftListener;

	public Callback rightListener;

	public Callback neutralListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses the app's MyDialog style and ignores outside touches, but installs no key listener,
		// so the back key is not intercepted here.
		final Dialog dialog = new Dialog(this.getActivity(),
				R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);

		LayoutInflater factory = LayoutInflater.from(this.getActivity());
		final View layout = factory.inflate(R.layout.custom_dialog, null, false);
		String titleStr = this.getArguments().getString("title");
		String messageStr = this.getArguments().getString("message");
		// The message and title are set only when non-empty; otherwise the text defined in the
		// layout stays.
		if (messageStr != null && messageStr.length() > 0) {
			TextView msgView = (TextView) layout
					.findViewById(R.id.alert_dialog_message);
			msgView.setText(messageStr);

		}

		if (titleStr != null && titleStr.length() > 0) {
			TextView titleView = (TextView) layout.findViewById(R.id.alert_dialog_title);
			titleView.setText(titleStr);
		}

		final Button cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
		final Button confirmButton = (Button) layout.findViewById(R.id.confirm_btn);
		final Button sinleButton= (Button) layout.findViewById(R.id.single_btn);
		String cancelBtn = this.getArguments().getString("");
		String okBtn = this.getArguments().getString("");
		String singleBtn = this.getArguments().getString("");


		// An empty or missing label keeps the button text defined in the layout.
		if (cancelBtn != null && cancelBtn.length() > 0) {
			cancelButton.setText(cancelBtn);
		}
		if (okBtn != null && okBtn.length() > 0) {
			confirmButton.setText(okBtn);
		}
		// A label here turns on one-button mode: the single button shows it and the button_layout
		// container is set to GONE.
		if (singleBtn != null && singleBtn.length() > 0) {
			sinleButton.setText(singleBtn);
			LinearLayout linearLayout=(LinearLayout)layout.findViewById(R.id.button_layout);
			linearLayout.setVisibility(View.GONE);
		}

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing dismisses the dialog here, so it stays up until the callback or the
				// caller closes it; the cancel button works the same way.
				if (rightListener != null)
					rightListener.execute();

			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftListener != null)
					leftListener.execute();
			}
		});
		sinleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (neutralListener != null)
					neutralListener.execute();
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}

}
