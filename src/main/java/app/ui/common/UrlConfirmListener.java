package app.ui.common;

import android.content.Intent;
import android.net.Uri;

import com.pingan.smartcity.iyixing.activities.common.CommonMapDetailActivity;

import app.ui.dialog2.ConfirmDialog;
import app.util4.AppUtilsKt;

/**
 * Confirm of the dialog on a place detail's last row: a web address opens in the web screen, any
 * other text is taken as a phone number and opens the dialer.
 */
public class UrlConfirmListener implements ConfirmDialog.ConfirmCallback {
    public final CommonMapDetailActivity activity;
    public final String url;

    public UrlConfirmListener(CommonMapDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            AppUtilsKt.openWebActivity(activity, "", "", url);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url.trim())));
        }
    }
}
