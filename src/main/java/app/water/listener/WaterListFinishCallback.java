/*
 * Confirm-dialog callback for the water list screen: confirming finishes the activity, while
 * cancelling leaves it open.
 */
package app.water.listener;

import com.pingan.smartcity.iyixing.activities.water.NewWaterListActivity;

import app.ui.dialog2.ConfirmDialog;

public class WaterListFinishCallback implements ConfirmDialog.ConfirmCallback {

    public final NewWaterListActivity activity;

    public WaterListFinishCallback(NewWaterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        // ignored
    }
}
