/*
 * Handles the camera permission result for the bicycle ride-code scan. When granted it starts the
 * HMS scanner limited to QR codes. When denied it shows a toast that depends on the never flag.
 */
package app.common;

import android.widget.Toast;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.pingan.smartcity.iyixing.activities.bicycle.BicycleActivity;

import app.util4.AppUtilsKt;

import app.permission.PermissionCallback;

import java.util.List;

/**
 * 共享单车免费骑行（骑行码扫描）拍照权限
 */
public class BicycleScanPermissionListener implements PermissionCallback {
    public final BicycleActivity activity;

    public BicycleScanPermissionListener(BicycleActivity bicycleActivity) {
        this.activity = bicycleActivity;
    }

    @Override
    public void onGranted(List<String> list, boolean z) {

        // Restricting the scan types to QR codes means other barcode formats are not reported.
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(
                HmsScanBase.QRCODE_SCAN_TYPE
        ).create();

        // The scan result returns to the activity's result callback under request code 100.
        ScanUtil.startScan(activity, 100, options);

    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // When never is true, a fixed hint pointing to the settings page is shown. Otherwise the
        // list of denied permissions goes to the shared toast helper.
        if (never) {
            Toast.makeText(activity, "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
        } else {
            AppUtilsKt.showPermissionToast(activity, permissions);
        }
    }
}
