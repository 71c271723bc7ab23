// Stand-in for Huawei Scan Kit's WriterException: ScanUtil.buildBitmap could not encode its input.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }
}
