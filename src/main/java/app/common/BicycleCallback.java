/*
 * Implements the bicycle privacy dialog callback without overriding any method, keeping only the
 * bicycle activity it was given.
 */
package app.common;

import com.pingan.smartcity.iyixing.activities.bicycle.BicycleActivity;

import app.ui.dialog2.BicyclePrivacyDialog;

/**
 * 共享单车隐私弹框回调
 */
public class BicycleCallback implements BicyclePrivacyDialog.BicyclePrivacyCallback {
    public final BicycleActivity activity;

    public BicycleCallback(BicycleActivity bicycleActivity) {
        this.activity = bicycleActivity;
    }
}
