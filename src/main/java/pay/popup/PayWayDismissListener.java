/*
 * Closes the pay way popup on a click; PayWayPopup attaches it to its close image.
 */
package pay.popup;

import android.view.View;

public class PayWayDismissListener implements View.OnClickListener {
    public final PayWayPopup popup;

    public PayWayDismissListener(PayWayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
