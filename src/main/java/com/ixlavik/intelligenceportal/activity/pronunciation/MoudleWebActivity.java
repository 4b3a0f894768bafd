/*
 * Hosts a MoudleWebFragmentNew that is declared in the activity layout. onCreate copies the launch
 * extras into a Bundle and passes them to the fragment through initFromBundle. Back presses and
 * activity results are forwarded to fragments, so the fragment controls navigation and result
 * handling.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

public class MoudleWebActivity extends BaseActivity {
    public MoudleWebFragmentNew webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moudle);
        // The fragment comes from the inflated layout, so it exists only after setContentView.
        webFragment = (MoudleWebFragmentNew) getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Concatenating with "" turns a missing extra into the string "null" instead of a null
        // reference. The same applies to title, key and znmhFlag.
        String url = "" + getIntent().getStringExtra("url");
        String title = "" + getIntent().getStringExtra("title");
        String key = "" + getIntent().getStringExtra("key");
        String znmhFlag = "" + getIntent().getStringExtra("znmhFlag");
        // Both flags default to false when the extras are absent.
        boolean fromQrCode = getIntent().getBooleanExtra("fromqrcode", false);
        boolean isMsg = getIntent().getBooleanExtra("ismsg", false);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("key", key);
        bundle.putString("znmhFlag", znmhFlag);
        bundle.putBoolean("fromqrcode", fromQrCode);
        bundle.putBoolean("ismsg", isMsg);
        webFragment.initFromBundle(bundle);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back is left entirely to the fragment. If it throws, the exception is printed and
            // the activity stays open.
            webFragment.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives each result, whatever the request code.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void showWaitDialog(boolean notCancel) {
        super.showWaitDialog(notCancel);
    }

    @Override
    public void dismissWaitDialog() {
        super.dismissWaitDialog();
    }
}
