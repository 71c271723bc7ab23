/*
 * Renders a string as a barcode bitmap through ScanKit's ScanUtil.buildBitmap, with colours and
 * margin fixed when the builder is constructed.
 */
package app.qr;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import cc.studio97.qrqr.R;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;

public final class QrBitmapBuilder
{
    public final HmsBuildBitmapOption options;

    /**
     * Colours come from app resources and the margin is 0.
     */
    public QrBitmapBuilder(Resources res)
    {
        options = new HmsBuildBitmapOption.Creator()
                .setBitmapBackgroundColor(res.getColor(R.color.none, null))
                .setBitmapColor(res.getColor(R.color.black, null))
                .setBitmapMargin(0)
                .create();

    }

    /**
     * Uses an opaque white background, black bars and a margin of 3.
     */
    public QrBitmapBuilder() {
        options = new HmsBuildBitmapOption.Creator()
                .setBitmapBackgroundColor(0xFFFFFFFF)
                .setBitmapColor(0xFF000000)
                .setBitmapMargin(3)
                .create();
    }

    /**
     * shape is {width, height}, as returned by getBitmapSize. The method logs the error and
     * returns null when encoding fails.
     */
    public Bitmap buildBitmap(String qrCode,int qrCodeFormat,int [] shape)
    {
        try{
            Bitmap bitmap=ScanUtil.buildBitmap(
                    qrCode,
                    qrCodeFormat,shape[0],shape[1], options);

            return bitmap;

        }
        catch (WriterException e){
            Log.e("buildBitmap err",e.getMessage());
            return null;
        }
    }
}
