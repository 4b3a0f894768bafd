/*
 * Holds the alert's texts and flags in fields, which the fluent setters change and refresh copies
 * into the views. Before onCreate the views are null, so refresh does nothing there, and values
 * set before the dialog is shown are applied when onCreate ends with refresh. Both buttons go
 * through click, which either calls that button's listener or, when none is set and autoDismiss is
 * on, closes the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;

/**
 * Alert with a title, a text and confirm / cancel buttons. type 0 is a plain notice, 3 a warning.
 */
public class NoticeDialog extends Dialog {

	public final int type;

	public String titleText;

	public String contentText;

	public String cancelText;

	public String confirmText;

	public boolean showCancel = true;

	public boolean autoDismiss = true;

	public TextView titleView;

	public TextView contentView;

	public Button cancelButton;

	public Button confirmButton;

	public NoticeDialogListener confirmListener;

	public NoticeDialogListener cancelListener;

	public NoticeDialog(Context context, int type) {
		super(context, R.style.MyDialogStyle);
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_dialog);
		titleView = (TextView) findViewById(R.id.notice_title);
		contentView = (TextView) findViewById(R.id.notice_content);
		cancelButton = (Button) findViewById(R.id.notice_cancel);
		confirmButton = (Button) findViewById(R.id.notice_confirm);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons call onConfirm, so the pressed button shows only through which
				// listener object receives the call.
				click(cancelListener);
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(confirmListener);
			}
		});
		refresh();
	}

	public void click(NoticeDialogListener listener) {
		if (listener != null) {
			// With a listener the dialog stays open, whatever autoDismiss says; closing it is then
			// up to the listener.
			listener.onConfirm(this);
		} else if (autoDismiss) {
			dismiss();
		}
	}

	public void refresh() {
		if (titleView == null) {
			return;
		}
		titleView.setText(titleText);
		// A null or empty title hides the title row instead of leaving a blank line.
		titleView.setVisibility(titleText == null || titleText.length() == 0 ? View.GONE : View.VISIBLE);
		contentView.setText(contentText);
		cancelButton.setText(cancelText);
		confirmButton.setText(confirmText);
		// The confirm button is always visible; only the cancel button can be hidden.
		cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
	}

	public NoticeDialog setTitleText(String text) {
		titleText = text;
		refresh();
		return this;
	}

	public NoticeDialog setContentText(String text) {
		contentText = text;
		refresh();
		return this;
	}

	public NoticeDialog setCancelText(String text) {
		cancelText = text;
		refresh();
		return this;
	}

	public NoticeDialog setConfirmText(String text) {
		confirmText = text;
		refresh();
		return this;
	}

	/** Shows or hides the cancel button. */
	public NoticeDialog setCancelableOption(boolean show) {
		showCancel = show;
		refresh();
		return this;
	}

	/** Whether a button without a listener closes the dialog. */
	public NoticeDialog setAutoDismiss(boolean dismiss) {
		// No refresh is needed here, because the flag is read only when a button is clicked.
		autoDismiss = dismiss;
		return this;
	}

	public interface NoticeDialogListener {
		void onConfirm(NoticeDialog dialog);
	}
}
