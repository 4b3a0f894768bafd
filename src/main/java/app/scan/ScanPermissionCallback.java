/*
 * Answers the camera permission request of the main screen's scan action. On a grant it starts the
 * scanner for QR codes only. On a denial it tells the user why nothing opened.
 */
package app.scan;

import android.widget.Toast;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.permission.PermissionCallback;
import app.util4.AppUtilsKt;

import java.util.List;

/**
 * 首页扫一扫: once the camera is allowed, the QR scanner opens; its result comes back to the main
 * screen's onActivityResult under REQUEST_CODE.
 */
public class ScanPermissionCallback implements PermissionCallback {
    public static final int REQUEST_CODE = 0x301;

    public final LCNewMainActivity activity;

    public ScanPermissionCallback(LCNewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Limiting the scan types to QRCODE_SCAN_TYPE means other code formats are not recognised.
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(
                HmsScanBase.QRCODE_SCAN_TYPE).create();
        ScanUtil.startScan(activity, REQUEST_CODE, options);
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // never means the system dialog will not be shown again, so the user is pointed to the
        // settings; otherwise the denied list goes to showPermissionToast.
        if (never) {
            Toast.makeText(activity, "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
        } else {
            AppUtilsKt.showPermissionToast(activity, permissions);
        }
    }
}
