// Stand-in for Huawei HMS ScanKit (com.huawei.hms): the scan screen; the camera is a device, so it hands back the text a run puts in front of it (scannedText), or cancels.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

public class ScanKitActivity extends Activity {
    static final String EXTRA_SCAN_TYPES = "com.huawei.hms.scankit.SCAN_TYPES";
    /** The code in front of the camera, given by the run; null means nothing to scan. */
    public static String scannedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (scannedText != null) {
            int[] types = getIntent().getIntArrayExtra(EXTRA_SCAN_TYPES);
            int type = types != null && types.length > 0 && types[0] != HmsScanBase.ALL_SCAN_TYPE
                    ? types[0] : HmsScanBase.QRCODE_SCAN_TYPE;
            Intent data = new Intent();
            data.putExtra(ScanUtil.RESULT, new HmsScan(scannedText, type));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
