package com.pingan.smartcity.iyixing.activities;

import android.content.Intent;
import android.os.Bundle;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.elder.ElderAreaActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.prefs.PreferenceStore;

/**
 * Launcher. Until the privacy policy has been agreed it asks through PrivacyDialogActivity:
 * agreeing starts the SDKs, disagreeing leaves the app. Then the main screen opens with the
 * extras this screen was started with (module_id, or a push: notification, push_type,
 * jsonContent).
 */
public class SplashActivity extends BaseActivity {

    public static final int REQUEST_PRIVACY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (ZjsyApplication.instance2.privacyAccepted) {
            openMain();
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, PrivacyDialogActivity.class), REQUEST_PRIVACY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PRIVACY) {
            return;
        }
        if (resultCode == RESULT_OK) {
            ZjsyApplication.instance2.initSdks();
            ZjsyApplication.instance2.privacyAccepted = true;
            openMain();
        } else {
            finish();
        }
    }

    public final void openMain() {
        Intent intent = new Intent(this, LCNewMainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // With elder mode on (the switch of ElderAreaActivity), its home opens over the main screen.
        if ("true".equals(PreferenceStore.getInstance(this).getUserValue("isElder"))) {
            startActivity(new Intent(this, ElderAreaActivity.class));
        }
        finish();
    }
}
