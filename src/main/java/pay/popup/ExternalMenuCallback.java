/*
 * Handles the menu link reply for MoreSettingPopup: it closes the loading dialog, then opens the
 * returned URL in BsH5Activity, or shows the error as a toast.
 */
package pay.popup;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.util3.ToastHelper;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;
import com.selrotra.bspaymentplaformsdk.activity.BsH5Activity;
import com.selrotra.bspaymentplaformsdk.entity.BsExternalMenuEntity;

public class ExternalMenuCallback implements ResultListener {
    public final MoreSettingPopup popup;
    public final Dialog dialog;

    public ExternalMenuCallback(MoreSettingPopup popup, Dialog dialog) {
        this.popup = popup;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiResult result) {
        // The dialog is closed first on success, whatever the body holds.
        dialog.dismiss();
        // The body must be a BsExternalMenuEntity, or this cast throws.
        BsExternalMenuEntity entity = (BsExternalMenuEntity) result.body;
        // With a missing or empty URL, nothing opens and the popup stays up. activity2 must be a
        // BsCoalesceQrCodeActivity, and beforeMenuJump runs before the H5 screen starts.
        if (entity != null && !TextUtils.isEmpty(entity.getReqUrl())) {
            ((BsCoalesceQrCodeActivity) popup.activity2).beforeMenuJump();
            Intent intent = new Intent(popup.activity2, BsH5Activity.class);
            // The URL travels under the "H5Url" extra, the same key PayWayH5Callback uses.
            intent.putExtra("H5Url", entity.getReqUrl());
            popup.activity2.startActivity(intent);
        }
    }

    @Override
    public void onError(String errorCode, String error) {
        // The popup stays open after a failure.
        ToastHelper.show(popup.activity2, error);
        dialog.dismiss();
    }
}
