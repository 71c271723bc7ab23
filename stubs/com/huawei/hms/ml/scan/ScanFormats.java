// Not part of Scan Kit: the stand-ins' table between Scan Kit format ids and ZXing formats.
package com.huawei.hms.ml.scan;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

public final class ScanFormats {
    private static final int[] IDS = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096};
    private static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.CODABAR};

    private ScanFormats() {
    }

    /** The ZXing format of one Scan Kit id, or null for an id that is not exactly one format. */
    public static BarcodeFormat toZxing(int scanType) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == scanType) return FORMATS[i];
        }
        return null;
    }

    /** The Scan Kit id of a ZXing format, or 0 for a format Scan Kit has no id for. */
    public static int fromZxing(BarcodeFormat format) {
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i] == format) return IDS[i];
        }
        return 0;
    }

    /** The ZXing formats whose ids are set in {@code mask}; mask 0 gives all of them. */
    public static List<BarcodeFormat> toZxingList(int mask) {
        List<BarcodeFormat> list = new ArrayList<>();
        for (int i = 0; i < IDS.length; i++) {
            if (mask == 0 || (mask & IDS[i]) != 0) list.add(FORMATS[i]);
        }
        return list;
    }
}
