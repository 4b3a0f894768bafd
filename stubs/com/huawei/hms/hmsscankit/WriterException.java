// Stand-in for Huawei HMS ScanKit (com.huawei.hms): a code picture could not be generated.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }
}
