// Stand-in for Huawei HMS ScanKit (com.huawei.hms): which code types a scan looks for.
package com.huawei.hms.ml.scan;

/**
 * Holds only the scan types; all types until setHmsScanTypes replaces them.
 */
public class HmsScanAnalyzerOptions {
    public final int[] scanTypes;

    HmsScanAnalyzerOptions(int[] scanTypes) {
        this.scanTypes = scanTypes;
    }

    public static class Creator {
        private int[] scanTypes = {HmsScanBase.ALL_SCAN_TYPE};

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            scanTypes = new int[moreTypes.length + 1];
            scanTypes[0] = type;
            System.arraycopy(moreTypes, 0, scanTypes, 1, moreTypes.length);
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes);
        }
    }
}
