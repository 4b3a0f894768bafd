/*
 * Fills the pay way adapter's listener slot with a reference to its popup, declaring no methods.
 */
package pay.popup;

import app.payway.ui.PayWayAdapter;

public class PayWayItemListener implements PayWayAdapter.PayWayListener {
    public final PayWayPopup popup;

    public PayWayItemListener(PayWayPopup popup) {
        this.popup = popup;
    }

}
