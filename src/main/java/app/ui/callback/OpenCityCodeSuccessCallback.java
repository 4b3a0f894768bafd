/*
 * Handles the open request's response: success opens the success screen and finishes the form,
 * while failure shows the server message in a toast. Both outcomes close the progress dialog.
 */
package app.ui.callback;

import android.app.Dialog;
import android.content.Intent;

import com.selrotra.bspaymentplaformsdk.activity.BsOpenCityCodeActivity;
import com.selrotra.bspaymentplaformsdk.activity.BsOpenCityCodeSuccessActivity;

import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.util3.ToastHelper;

/**
 * 开通回调
 */
public class OpenCityCodeSuccessCallback implements ResultListener {

    private final BsOpenCityCodeActivity activity;
    private final Dialog dialog;

    public OpenCityCodeSuccessCallback(BsOpenCityCodeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiResult result) {
        if (!activity.active) {
            return;
        }
        dialog.dismiss();

        Intent intent = new Intent(activity, BsOpenCityCodeSuccessActivity.class);
        activity.startActivity(intent);
        // Finishing after starting the next screen removes the form from the back stack.
        activity.finish();

    }

    @Override
    public void onError(String code, String message) {
        if (!activity.active) {
            return;
        }
        // The form stays open, so it can be corrected and submitted again.
        ToastHelper.show(activity.context, message);
        dialog.dismiss();

    }
}
