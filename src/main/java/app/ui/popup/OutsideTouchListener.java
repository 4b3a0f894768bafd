/*
 * A touch listener that dismisses a popup when a touch is released above the popup_box view inside
 * anchorView, consuming every event.
 */
package app.ui.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal.R;

public class OutsideTouchListener implements View.OnTouchListener {

	public final View anchorView;
	public final PopupWindow popup;

	public OutsideTouchListener(MessagePopup messagePopup, View anchorView, PopupWindow popup) {
		this.anchorView = anchorView;
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View popupView = anchorView.findViewById(R.id.popup_box);
		int top = popupView.getTop();
		int y = (int) event.getY();
		// y is measured from the touched view and top from the box's parent, so the two line up
		// only when those views share an origin.
		if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
			popup.dismiss();
		}
		return true;
	}
	
}
