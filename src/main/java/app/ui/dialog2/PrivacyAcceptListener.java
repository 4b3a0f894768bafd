/*
 * Handles the accept button of BicyclePrivacyDialog. It closes the prompt and stores the
 * acceptance as a user value. It checks the bicycle status only if a scan result is waiting, then
 * dismisses the activity's own dialog.
 */
package app.ui.dialog2;

import android.text.TextUtils;
import android.view.View;

import app.common.BicycleCallback;
import app.prefs.PreferenceStore;

/**
 * 处理点击确定按钮的单击事件
 */
public class PrivacyAcceptListener implements View.OnClickListener {

    public final BicyclePrivacyDialog dialog;

    public PrivacyAcceptListener(BicyclePrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 确定点击事件
        BicycleCallback callback = (BicycleCallback) dialog.callback;
        PreferenceStore preferenceStore = PreferenceStore.getInstance(callback.activity);
        preferenceStore.putUserValue("bicycle_privacy_accepted", "true");
        // A scanned bike is checked only when a scan result is waiting.
        if (!TextUtils.isEmpty(callback.activity.scanResult)) {
            callback.activity.checkBicycleStatus();
        }
        callback.activity.dialog.dismiss();
    }
}
