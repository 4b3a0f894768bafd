/*
 * On confirm, sends a request with the family id and the current water card number, then shows a
 * wait dialog; cancel does nothing.
 */
package app.water.listener;

import com.pingan.smartcity.iyixing.activities.water.NewWaterActivity;

import java.util.HashMap;

import app.ui.dialog2.ConfirmDialog;

public class WaterCardVerifyCallback implements ConfirmDialog.ConfirmCallback {

    public final NewWaterActivity activity;

    public WaterCardVerifyCallback(NewWaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // activity.detail must be set before confirm, since its card number is read without a null
        // check.
        String waterNum = activity.detail.getCardNo();
        HashMap params = new HashMap<>();
        params.put("idCard", activity.familyId);
        params.put("cardNo", waterNum);
        activity.requestHelper.sendRequest(100075, params);
        activity.showWaitDialog(true);
    }

    @Override
    public void onCancel() {
        // ignored
    }
}
