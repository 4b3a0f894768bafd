/*
 * Closes the settings popup on a click; MoreSettingPopup attaches it to its outer layout.
 */
package pay.popup;

import android.view.View;

public class MoreSettingDismissListener implements View.OnClickListener {
    public final MoreSettingPopup popup;

    public MoreSettingDismissListener(MoreSettingPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
