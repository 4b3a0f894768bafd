/*
 * Closes the photo popup from its cancel button, first setting result to "cancel".
 */
package pay.popup;

import android.view.View;

public class PhotoWayCancelListener implements View.OnClickListener {
    public final PhotoWayPopup popup;

    public PhotoWayCancelListener(PhotoWayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.result = "cancel";
        popup.dismiss();
    }
}
