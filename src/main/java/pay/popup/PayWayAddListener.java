/*
 * Fills the add-pay-way adapter's listener slot with a reference to its popup, declaring no
 * methods.
 */
package pay.popup;

import app.payway.ui.AddPayWayAdapter;

public class PayWayAddListener implements AddPayWayAdapter.AddPayWayListener {
    public final PayWayPopup popup;

    public PayWayAddListener(PayWayPopup popup) {
        this.popup = popup;
    }

}
