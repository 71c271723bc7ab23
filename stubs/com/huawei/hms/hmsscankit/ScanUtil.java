// Stand-in for Huawei Scan Kit's ScanUtil: encodes and decodes codes with ZXing.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.ScanFormats;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public final class ScanUtil {
    private ScanUtil() {
    }

    /**
     * Draws {@code content} as a code of format {@code type} (a format id of HmsScanBase), at least
     * {@code width} x {@code height} pixels, in the option's colours and margin (default: black on
     * white, margin 1).
     */
    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption options)
            throws WriterException {
        BarcodeFormat format = ScanFormats.toZxing(type);
        if (format == null) throw new WriterException("unsupported format " + type);
        if (content == null || content.isEmpty()) throw new WriterException("empty content");
        if (width <= 0 || height <= 0) throw new WriterException("bad size " + width + "x" + height);
        HmsBuildBitmapOption opt = options != null ? options : new HmsBuildBitmapOption.Creator().create();
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
        hints.put(EncodeHintType.MARGIN, opt.getBitmapMargin());
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (com.google.zxing.WriterException | RuntimeException e) {
            throw new WriterException(e.getMessage() != null ? e.getMessage() : e.toString());
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? opt.getBitmapColor() : opt.getBitmapBackgroundColor();
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Decodes the code in {@code bitmap}; nothing readable gives an empty array. The options are unused. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, Object options) {
        return decode(bitmap, HmsScan.ALL_SCAN_TYPE);
    }

    /** Shared with RemoteView: decodes codes of the formats in {@code formats} (0 = all). */
    static HmsScan[] decode(Bitmap bitmap, int formats) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return new HmsScan[0];
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        // Read the image as if it lay on white paper with a white border around it: transparent
        // pixels become white, and a code drawn without a quiet zone still has one.
        int pad = Math.max(w, h) / 10 + 8;
        int pw = w + 2 * pad;
        int ph = h + 2 * pad;
        int[] pixels = new int[pw * ph];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[(y + pad) * pw + x + pad] = overWhite(src[y * w + x]);
            }
        }
        LuminanceSource source = new RGBLuminanceSource(pw, ph, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, ScanFormats.toZxingList(formats));
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        BinaryBitmap[] attempts = {new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source))};
        for (BinaryBitmap image : attempts) {
            try {
                Result result = reader.decodeWithState(image);
                int type = ScanFormats.fromZxing(result.getBarcodeFormat());
                if (type != 0) return new HmsScan[]{new HmsScan(result.getText(), type)};
            } catch (ReaderException e) {
                // try the next binarizer
            } finally {
                reader.reset();
            }
        }
        return new HmsScan[0];
    }

    private static int overWhite(int argb) {
        int a = argb >>> 24;
        if (a == 255) return argb;
        int r = ((argb >> 16) & 0xFF) * a / 255 + 255 - a;
        int g = ((argb >> 8) & 0xFF) * a / 255 + 255 - a;
        int b = (argb & 0xFF) * a / 255 + 255 - a;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
