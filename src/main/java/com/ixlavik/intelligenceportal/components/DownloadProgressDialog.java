/*
 * An activity that shows download progress and then passes the downloaded APK to the system
 * installer. Other code reaches the running screen through the static instance, calls
 * updateProgress during the download and then calls checkInstallPermission. On Android 8.0 and
 * later, a missing install grant leads to the settings page being opened once. Returning from that
 * page runs the check again, and a second denial marks the application as exiting. Back presses
 * are ignored.
 */
package com.ixlavik.intelligenceportal.components;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.umeng.umzid.R;

import app.util5.AppStoragePaths;
import app.util5.StatusBarUtils;
import app.util2.TextHelper;

import java.io.File;

public class DownloadProgressDialog extends BaseActivity {

    /**
     * onCreate replaces this with the live activity; until then it holds an instance whose views
     * are not bound.
     */
    public static DownloadProgressDialog instance = new DownloadProgressDialog();

    public Context appContext;

    public TextView percentText;

    public TextView countText;

    public ProgressBar progressBar;
    /**
     * Set once the settings page has been opened, so the next denial exits instead of opening it
     * again.
     */
    public boolean isGoSet=false;
    public void updateProgress(int currentNum, int total) {
        // Multiplying before dividing keeps integer precision: 30 of 120 gives 3000 / 120 = 25,
        // shown as "25%". A total of 0 skips the percentage and the bar, but the count text is
        // still written. 100 * currentNum overflows int once currentNum passes 21474836.
        if (total != 0) {
            percentText.setText(100 * currentNum / total + "%");
            progressBar.setProgress(100 * currentNum / total);
        }
        countText.setText("(" + currentNum + ""+total+"");
    }

    public final void installApk() {
        try {
            Intent promptInstall = new Intent(Intent.ACTION_VIEW);
            promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File destDir = new File(AppStoragePaths.getStorageDir());
            if (destDir.exists()) {
                destDir.mkdirs();
            }

            // The APK is expected in the storage directory, named after the app's display name
            // plus ".apk".
            File savedFile = new File(AppStoragePaths.getStorageDir(),getString(R.string.app_name)+".apk");
            Uri uri;


            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                uri = FileProvider.getUriForFile(this,"com.pingan.smartcity.iyixing.fileprovider",savedFile);
                promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else{
                uri = Uri.fromFile(savedFile);
            }

            promptInstall.setDataAndType(uri, "application/vnd.android.package-archive");

            startActivity(promptInstall);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the installer could be started, so the screen closes after every
        // attempt.
        finish();
    }
    public final void checkInstallPermission() {

        try {
            // canRequestPackageInstalls exists only from Android 8.0; older versions install
            // without a check, and any exception is only printed.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                boolean isPreGranted = getPackageManager().canRequestPackageInstalls();
                if(isPreGranted){
                    installApk();
                }else{
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{},123);
                }
            }else{
                installApk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the return from the unknown-sources settings page opened in
        // onRequestPermissionsResult.
        if (requestCode == 0) {
            checkInstallPermission();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_download);
        // Points the static instance at this activity so that updateProgress reaches the views
        // bound below.
        instance = this;
        appContext = this;
        percentText = (TextView) findViewById(R.id.textViewProgress);
        countText = (TextView) findViewById(R.id.textViewCount);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        installApk();
                    } else if (!isGoSet) {
                        // Opens the unknown-sources settings page for this package only, and shows
                        // a toast that includes the app name.
                        Uri packageUri = Uri.parse(TextHelper.newBuilder("package:").append(getPackageName()).toString());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        DownloadProgressDialog.this.startActivityForResult(intent, 0);
                        isGoSet = true;
                        Toast.makeText(this, TextHelper.newBuilder("").append(IpApplication.getInstance().getAppName()).append("“允许安装应用”").toString(), Toast.LENGTH_SHORT).show();
                    }else{
                        IpApplication.exiting = true;
                        finish();
                        Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
                    }


                break;
        }
    }
    @Override
    public void setStatusBar(){
        super.setStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.setting_line), 0);
    }

    @Override
    public void onBackPressed() {

    }
}
