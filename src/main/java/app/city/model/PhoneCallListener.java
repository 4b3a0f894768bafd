package app.city.model;

import android.content.Intent;
import android.net.Uri;

import com.pingan.smartcity.iyixing.activities.education.SchoolInfoDetailActivity;

import app.ui.dialog2.ConfirmDialog;

/**
 * Confirm of the "call this number" dialog on the school detail: opens the dialer with the number.
 */
public class PhoneCallListener implements ConfirmDialog.ConfirmCallback {
    public final SchoolInfoDetailActivity activity;
    public final String phone;

    public PhoneCallListener(SchoolInfoDetailActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
    }
}
