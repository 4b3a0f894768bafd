/*
 * Treats a tap on the popup's backdrop as a cancel: result becomes "cancel" and the popup closes.
 */
package pay.popup;

import android.view.View;

public class PhotoWayBackgroundListener implements View.OnClickListener {
    public final PhotoWayPopup popup;

    public PhotoWayBackgroundListener(PhotoWayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.result = "cancel";
        popup.dismiss();
    }
}
