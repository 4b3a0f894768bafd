/*
 * Receives the result of the external-menu request started from the settings list. On success it
 * takes the request URL from the response body and, if there is one, opens it in BsH5Activity; on
 * error it shows the message as a toast. The loading dialog is dismissed in both paths, so the
 * caller only has to show it.
 */
package app.payway.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;
import com.selrotra.bspaymentplaformsdk.activity.BsH5Activity;
import com.selrotra.bspaymentplaformsdk.entity.BsExternalMenuEntity;

import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.util3.ToastHelper;

public class MenuRequestCallback implements ResultListener {

    public final SettingListAdapter adapter;
    public final Dialog dialog;

    public MenuRequestCallback(SettingListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiResult body) {
        // Dismissed before the body is inspected, so the dialog closes even when the body is null,
        // has no URL, or the cast below fails.
        dialog.dismiss();
        BsExternalMenuEntity external = (BsExternalMenuEntity) body.body;
        // A null body or an empty reqUrl ends the handling here, and nothing is opened.
        if (external != null && !TextUtils.isEmpty(external.getReqUrl())) {
            ((BsCoalesceQrCodeActivity)adapter.context).beforeMenuJump();
            Intent intent = new Intent(adapter.context, BsH5Activity.class);
            intent.putExtra("H5Url", external.getReqUrl());
            adapter.context.startActivity(intent);
        }
    }

    @Override
    public void onError(String code, String msg) {
        // The server message is shown before the dialog closes; a null or empty msg is passed
        // through unchanged.
        ToastHelper.show(adapter.context, msg);
        dialog.dismiss();
    }
}
