// Stand-in for Huawei Scan Kit's HmsScanBase: a decoded code's format, text and content form.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcel carries the text and format only: the receiving side parses the text again, so the
 * form and structured parts come out the same.
 */
public abstract class HmsScanBase implements Parcelable {
    // Format ids (one bit each); 0 means every format.
    public static final int ALL_SCAN_TYPE = 0;
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int AZTEC_SCAN_TYPE = 2;
    public static final int DATAMATRIX_SCAN_TYPE = 4;
    public static final int PDF417_SCAN_TYPE = 8;
    public static final int CODE39_SCAN_TYPE = 16;
    public static final int CODE93_SCAN_TYPE = 32;
    public static final int CODE128_SCAN_TYPE = 64;
    public static final int EAN13_SCAN_TYPE = 128;
    public static final int EAN8_SCAN_TYPE = 256;
    public static final int ITF14_SCAN_TYPE = 512;
    public static final int UPCCODE_A_SCAN_TYPE = 1024;
    public static final int UPCCODE_E_SCAN_TYPE = 2048;
    public static final int CODABAR_SCAN_TYPE = 4096;

    // Content forms, as app.qr.QrFormatInfo names them.
    public static final int ARTICLE_NUMBER_FORM = 1001;
    public static final int EMAIL_CONTENT_FORM = 1002;
    public static final int TEL_PHONE_NUMBER_FORM = 1003;
    public static final int PURE_TEXT_FORM = 1004;
    public static final int SMS_FORM = 1005;
    public static final int URL_FORM = 1006;
    public static final int WIFI_CONNECT_INFO_FORM = 1007;
    public static final int EVENT_INFO_FORM = 1008;
    public static final int CONTACT_DETAIL_FORM = 1009;
    public static final int DRIVER_INFO_FORM = 1010;
    public static final int LOCATION_COORDINATE_FORM = 1011;
    public static final int ISBN_NUMBER_FORM = 1012;

    final int scanType;
    final String originalValue;
    String showResult;
    int scanTypeForm;

    HmsScanBase(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    public int getScanType() {
        return scanType;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public String getShowResult() {
        return showResult;
    }

    public int getScanTypeForm() {
        return scanTypeForm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
        dest.writeInt(scanType);
    }
}
