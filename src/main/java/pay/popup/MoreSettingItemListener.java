/*
 * Fills the settings adapter's listener slot with a reference to its popup, declaring no methods.
 */
package pay.popup;

import app.payway.ui.SettingMoreAdapter;

public class MoreSettingItemListener implements SettingMoreAdapter.SettingMoreListener {
    public final MoreSettingPopup popup;

    public MoreSettingItemListener(MoreSettingPopup popup) {
        this.popup = popup;
    }

}
