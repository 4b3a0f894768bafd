// Stand-in for Huawei HMS ScanKit (com.huawei.hms): a decoded code.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int ALL_SCAN_TYPE = 0;
    public static final int QRCODE_SCAN_TYPE = 1;

    protected String originalValue;
    protected int scanType;

    public String getOriginalValue() {
        return originalValue;
    }
}
