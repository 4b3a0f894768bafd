/*
 * Handles the reject button of BicyclePrivacyDialog by dismissing it and finishing the activity
 * behind its BicycleCallback, so declining leaves that screen.
 */
package app.ui.dialog2;

import android.view.View;

import app.common.BicycleCallback;

/**
 * 处理点击取消按钮的单击事件
 */
public class PrivacyRejectListener implements View.OnClickListener {

    public final BicyclePrivacyDialog dialog;

    public PrivacyRejectListener(BicyclePrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 取消点击事件
        BicycleCallback callback = (BicycleCallback) dialog.callback;
        callback.activity.finish();
    }
}
