/*
 * Hosts a web page for the pay module. hideLoading sets up the WebView with JavaScript, DOM
 * storage, geolocation and file access, showError attaches the toolbar listeners, the chrome
 * client and the bridge, and showQrCode loads the H5Url extra into it. File inputs follow a chain:
 * checkPermissionsAndShow asks for camera and storage when they are missing, showPhotoWay offers
 * the source, and onActivityResult or a cancel hands the chosen Uri, or null, to filesCallback
 * through deliverFiles, which answers it at most once.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;

import app.net.ServerAddress;
import app.sdk.core.util.permission.PermissionUtils;
import app.ui.callback.H5BackClickListener;
import app.ui.callback.H5CloseClickListener;
import app.ui.callback.H5ReloadClickListener;
import app.ui.callback.H5WebChromeClient;
import app.util3.JsBridge;
import pay.popup.PhotoWayPopup;

import java.io.File;

/**
 * The pay module's web page: opens the extra H5Url with back (within the page history), close and
 * reload, the page title and a progress bar. Pages reach the app through the JsBridge object
 * "JsBridge"; a file input lets the user take a photo or pick one from the gallery.
 */
public class BsH5Activity extends BsBaseFragmentActivity {

    /**
     * onActivityResult ignores results carrying any other request code.
     */
    public static final int REQUEST_PHOTO = 0x65;
    /**
     * The request code for the camera and storage permission prompt, checked in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSIONS = 0x66;

    public String url;
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    /**
     * The page's pending file chooser answer; deliverFiles hands it one value and then clears it.
     */
    public ValueCallback<Uri[]> filesCallback;
    public PhotoWayPopup photoWayPopup;

    @Override
    public int getRefreshState() {
        return R.layout.bs_activity_h5;
    }

    @Override
    public void hideQrCode() {
        url = getIntent().getStringExtra("H5Url");
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        webView = (WebView) findViewById(R.id.wv_bs_h5);
        progressBar = (ProgressBar) findViewById(R.id.pb_bs_h5);
        titleView = (TextView) findViewById(R.id.tv_bs_h5_title);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to reach the JsBridge object added in showError.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
    }

    @Override
    public void showError() {
        findViewById(R.id.tv_bs_h5_back).setOnClickListener(new H5BackClickListener(this));
        findViewById(R.id.tv_bs_h5_close).setOnClickListener(new H5CloseClickListener(this));
        findViewById(R.id.tv_bs_h5_reload).setOnClickListener(new H5ReloadClickListener(this));
        // A plain WebViewClient keeps links loading inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new H5WebChromeClient(this));
        // The page reaches the bridge under the name JsBridge, so this name must match what the
        // pages call.
        webView.addJavascriptInterface(new JsBridge(this, webView), "JsBridge");
    }

    @Override
    public void showQrCode() {
        if (url != null) {
            // The address goes through ServerAddress.apply before loading; a missing extra loads
            // nothing.
            webView.loadUrl(ServerAddress.apply(url));
        }
    }

    /**
     * For a file input of the page: asks for camera and storage when not granted yet, then lets
     * the user choose camera or gallery.
     */
    public void checkPermissionsAndShow() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both permissions must be granted to skip the prompt; otherwise the answer comes back in
        // onRequestPermissionsResult.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            showPhotoWay();
        } else {
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        }
    }

    public void showPhotoWay() {
        photoWayPopup = new PhotoWayPopup(this, null);
        photoWayPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only a cancel answers the page here, with null; for any other result the
                // callback stays pending.
                if ("cancel".equals(photoWayPopup.result)) {
                    deliverFiles(null);
                }
            }
        });
        photoWayPopup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
    }

    public void deliverFiles(Uri[] files) {
        if (filesCallback != null) {
            // Cleared right after use, so a second call, such as the one in onDestroy, does
            // nothing.
            filesCallback.onReceiveValue(files);
            filesCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // The permissions are checked again rather than read from grantResults; if either is still
        // missing, the page gets null so its file input is not left waiting.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            showPhotoWay();
        } else {
            deliverFiles(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        Uri file = null;
        // A failed or canceled result, or no popup, delivers null.
        if (resultCode == RESULT_OK && photoWayPopup != null) {
            // For "medear" the file Uri is built from the popup's imagePath; for "select" it is
            // the Uri returned in data.
            if ("medear".equals(photoWayPopup.result) && photoWayPopup.imagePath != null) {
                file = Uri.fromFile(new File(photoWayPopup.imagePath));
            } else if ("select".equals(photoWayPopup.result) && data != null) {
                file = data.getData();
            }
        }
        deliverFiles(file == null ? null : new Uri[]{file});
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // A pending file chooser is answered with null before the WebView is destroyed.
        deliverFiles(null);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
