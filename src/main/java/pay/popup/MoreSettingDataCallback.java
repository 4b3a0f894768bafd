/*
 * Applies the settings menu reply to MoreSettingPopup: a list replaces the adapter's items and,
 * only when non-empty, is cached under "MORE_SETTING"; a null body or an error closes the popup if
 * it is open.
 */
package pay.popup;

import app.net.socket.ApiResult;
import app.net.socket.ResultListener;

import com.selrotra.bspaymentplaformsdk.entity.BsGetMoreSetting;

import java.util.List;

public class MoreSettingDataCallback implements ResultListener {
    public final MoreSettingPopup popup;

    public MoreSettingDataCallback(MoreSettingPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onResult(ApiResult result) {
        popup.settingList = (List<BsGetMoreSetting>) result.body;
        if (popup.settingList != null) {
            if (popup.settingList.size() > 0) {
                // An empty list is not cached, so the last non-empty menu survives for the next
                // open.
                popup.storage.writeValue("MORE_SETTING", result.data);
            }
            popup.adapter.items = popup.settingList;
            popup.adapter.notifyDataSetChanged();
        } else {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    @Override
    public void onError(String error, String stackTrace) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
