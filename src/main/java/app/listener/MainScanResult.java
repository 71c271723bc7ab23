/*
 * Receives activity results for MainActivity. Kind 0 takes the picked image, decodes it to a
 * bitmap and scans it with the HMS scan kit. It stores the first hit as a history row unless
 * history is off, then opens QrActivity with the result. Any failure along the way ends in a
 * toast. Any other kind restarts MainActivity when the returned result code is 66.
 */
package app.listener;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.history.HistoryDb;
import app.qr.QrFormatInfo;
import app.settings.AppPrefs;
import app.settings.UiHelper;
import cc.studio97.qrqr.Page.MainActivity;
import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.R;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.io.FileDescriptor;
import java.util.Date;

public final class MainScanResult implements ActivityResultCallback {
    private final int kind;
    private final MainActivity activity;

    public MainScanResult(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (kind) {
            case 0: {
                ActivityResult result = (ActivityResult) obj;
                try {
                    Intent data = result.getData();
                    // A picker that returns no data intent ends here quietly, with no toast.
                    if (data == null) {
                        return;
                    }

                    Uri uri = data.getData();
                    ParcelFileDescriptor parcelFileDescriptor =
                            activity.getContentResolver().openFileDescriptor(uri, "r");
                    // A null descriptor leads to an exception, which the outer catch turns into
                    // the toast.
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                    // Only the first detection is used; an empty result array throws and shows the
                    // toast.
                    HmsScanBase theResult = ScanUtil.decodeWithBitmap(activity.context, bitmap, null)[0];

                    Date date = new Date();
                    long time = date.getTime();
                    String strTime = time + "";
                    String scanFormat = QrFormatInfo.getFormatAbbreviation(theResult.getScanType());
                    // The title is the format abbreviation followed by the millisecond time, so
                    // with time 12345 it reads the abbreviation then 12345. SCAN_TITLE carries the
                    // same value.
                    String title = scanFormat + time;
                    String origin = theResult.getOriginalValue();
                    String x1 = theResult.getShowResult();
                    String ctype = theResult.getScanType() + "";
                    String form = theResult.getScanTypeForm() + "";

                    // 0 turns history off, 999 keeps it without limit
                    if (activity.historyLimit != 0) {
                        if (activity.historyLimit != 999) {
                            // The trim argument is the stored count minus the limit plus one. With
                            // 50 stored and a limit of 50 it is 1; with 30 stored it is -19.
                            activity.historyDb.trim(activity.prefs.getHistory() - activity.historyLimit + 1);
                        }
                        HistoryDb database = activity.historyDb;
                        try {
                            ContentValues values = new ContentValues();
                            values.put("title", title);
                            values.put("time", strTime);
                            values.put("ctype", ctype);
                            values.put("form", form);
                            values.put("o", origin);
                            values.put("x1", x1);
                            values.put("x2", "");
                            // Column names here must match the his table; x2 is stored as an empty
                            // string.
                            database.db.insert("his", null, values);
                            AppPrefs prefs = database.counter;
                            // The count is bumped through database.counter after the insert call.
                            // An exception skips the rest of this block and is ignored, so the
                            // result screen still opens.
                            prefs.setHistory(prefs.getHistory() + 1);
                        } catch (Exception ignored) {
                        }
                    }

                    Intent l = new Intent(activity.context, QrActivity.class);
                    l.putExtra("SCAN_TIME", time);
                    l.putExtra("SCAN_TITLE", title);
                    l.putExtra("SCAN_RESULT", theResult);

                    // Runs even when history is off or the insert threw.
                    activity.startActivity(l);
                } catch (Exception e) {
                    UiHelper.showShortToast(activity.context, activity.resources.getString(R.string.scan_img_no));
                }
                break;
            }
            default: {
                ActivityResult result = (ActivityResult) obj;
                // Any other result code leaves the activity as it is.
                if (result.getResultCode() == 66) {
                    activity.startActivity(new Intent(activity.context, MainActivity.class));
                    activity.finish();
                }
                break;
            }
        }
    }
}
