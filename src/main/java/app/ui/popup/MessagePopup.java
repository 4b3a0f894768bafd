/*
 * Builds a full-screen message popup from popup_message_box with the given text and button label.
 * The button runs the caller's listener, or dismisses the popup if none is given. createPopup
 * returns a new PopupWindow, separate from this MessagePopup, and it is focusable with a
 * translucent black background. A touch released above the message box dismisses it.
 */
package app.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.R;

public class MessagePopup extends PopupWindow {

	/**
	 * ARGB black with alpha 0xb0, about 69% opaque.
	 */
	private static final int SHADOW_COLOR = 0xb0000000;

	public static MessagePopup instance;

	public PopupWindow createPopup(
			Activity activity, String message, String buttonText,
			View.OnClickListener onClick) {
		
		LayoutInflater inflater = 
				(LayoutInflater.from(activity));
		
		final View view2 = inflater.inflate(
				R.layout.popup_message_box, null);
		
		// Created at full size in both directions; the height is later changed to WRAP_CONTENT.
		final PopupWindow popup = new PopupWindow(view2,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		popup.setContentView(view2);
		TextView tv = (TextView) view2.findViewById(R.id.tv_content);
		Button close = (Button) view2.findViewById(R.id.efo_btn_sure);
		close.setText(buttonText);
		tv.setText(message);
		if (onClick != null) {
			// A caller's listener replaces the default dismiss, so the caller must close the popup
			// itself.
			close.setOnClickListener(onClick);
		} else {
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					popup.dismiss();
				}
			});
		}
		
		popup.setContentView(view2);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable(SHADOW_COLOR));
		// a tap released above the box closes the popup
		view2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				View popupView = view2.findViewById(R.id.popup_box);
				int top = popupView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
					popup.dismiss();
				}
				return true;
			}
		});
		
		return popup;
	}
}
