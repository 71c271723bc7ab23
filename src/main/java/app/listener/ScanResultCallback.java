/*
 * Receives scan results from HMS Scan Kit and one activity result, with mode choosing the screen
 * it serves. Mode 0 is MoreActivity's continuous scanning: each new code is stored according to
 * historyLimit, appended to the shared Store.items list, counted on screen and shown as a hint,
 * and the screen stays open. Any other mode is ScanActivity's single scan: the code is written
 * straight into the "his" table, QrActivity is opened with the scan, and the scan screen finishes.
 * target is cast to a concrete activity on each path, so its type must match how the callback is
 * used.
 */
package app.listener;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.history.Store;
import app.qr.QrFormatInfo;
import app.settings.AppPrefs;
import app.settings.BaseActivity;
import app.settings.UiHelper;

import cc.studio97.qrqr.Page.MoreActivity;
import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.Page.QrOActivity;
import cc.studio97.qrqr.Page.ScanActivity;
import cc.studio97.qrqr.R;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.ml.scan.HmsScan;

public final class ScanResultCallback implements OnResultCallback, ActivityResultCallback {

    /**
     * Cast to QrOActivity in onActivityResult, to MoreActivity in mode 0 and to ScanActivity
     * otherwise; a mismatched type throws ClassCastException.
     */
    public final BaseActivity target;
    public final int mode;

    public ScanResultCallback(BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object object) {

        QrOActivity context = (QrOActivity) target;
        ActivityResult result = (ActivityResult) object;

        // When the result code is 50, the TITLE_ECHO extra from the result data is passed back with result 50
        // and the activity finishes. Other values are ignored.
        if (result.getResultCode() == 50) {
            Intent intent = new Intent();
            // getData() is used without a null check, so a result of 50 is expected to carry data.
            intent.putExtra("TITLE_ECHO", result.getData().getStringExtra("TITLE_ECHO"));
            context.setResult(50, intent);
            context.finish();
        }
    }

    @Override
    public final void onResult(HmsScan[] obj) {
        switch (mode) {

            case 0:

                MoreActivity context0 = (MoreActivity) target;

                // A scan counts only when the array has a first element with a non-empty original
                // value; otherwise nothing happens, with no sound and no hint. Later elements are
                // never read.
                if (obj != null && obj.length > 0 && obj[0] != null && !TextUtils.isEmpty(obj[0].getOriginalValue())) {

                    context0.soundPlayer.playSound(5);
                    String ms = obj[0].getOriginalValue();

                    // With singleScan on, duplicates are found by a linear search of Store.items
                    // on the original value, and a repeat falls through to the re-scan hint
                    // below. With it off, every code is added and counted.
                    boolean xExist = false;
                    if (context0.singleScan) {
                        for (HistoryEntry temp : (java.util.List<HistoryEntry>) Store.items) {
                            if (temp.content.equals(ms)) {
                                xExist = true;
                                break;
                            }
                        }
                    }
                    if (!xExist) {
                        // One millisecond timestamp string serves as both the time field and the
                        // suffix of the title, after the format abbreviation.
                        String nowTime = System.currentTimeMillis() + "";

                        int scanType = obj[0].getScanType();
                        String cType = scanType + "";
                        String cTitle = QrFormatInfo.getFormatAbbreviation(scanType) + nowTime;

                        HistoryEntry one = new HistoryEntry(cTitle, nowTime, cType, "" + obj[0].getScanTypeForm(), ms, obj[0].getShowResult());

                        // historyLimit 0 keeps the result only in memory, 999 stores it without
                        // trimming, and any other value trims before inserting. For example, a
                        // history count of 30 with historyLimit 20 gives trim(11).
                        if (context0.historyLimit != 0) {
                            if (context0.historyLimit != 999) {
                                context0.recordStore.trim(context0.prefs.getHistory() - context0.historyLimit + 1);
                            }
                            context0.recordStore.insert("his", one);
                        }
                        // Store.items grows even when historyLimit is 0, so the on-screen count
                        // and the singleScan duplicate check include scans that were never saved.
                        Store.items.add(one);

                        // The first scan swaps the logo for the done button; later scans repeat
                        // the same visibility settings.
                        context0.logoImage.setVisibility(View.GONE);
                        context0.doneButton.setVisibility(View.VISIBLE);

                        int count = Store.items.size();
                        context0.countText.setText("" + count);
                        // 带动画的更新计数器
                        Animation anim = AnimationUtils.loadAnimation(context0.context, R.anim.jump);
                        // The duration is forced to 600 ms whatever the animation resource
                        // declares.
                        anim.setDuration(600);
                        context0.countText.startAnimation(anim);

                        // 显示提示框
                        if (ms.length() > 50) {
                            ms = ms.substring(0, 50) + "...";
                        }
                        context0.showHint(ms);

                        // Returning skips the duplicate hint below, which is reached only when
                        // singleScan found the value already in Store.items.
                        return;

                    }

                    // 提示以免重复扫码
                    context0.showHint(context0.resources.getString(R.string.re_scan));
                }

                break;
            default:

                ScanActivity context = (ScanActivity) target;

                if (obj != null && obj.length > 0 && obj[0] != null && !TextUtils.isEmpty(obj[0].getOriginalValue())) {

                    context.soundPlayer.playSound(5);
                    // One timestamp feeds the stored title and time and the SCAN_TIME extra, so
                    // the result page receives the same values as the history row.
                    long currentTime = System.currentTimeMillis();
                    String nowTime = currentTime + "";

                    int scanType = obj[0].getScanType();
                    String cType = scanType + "";
                    String cTitle = QrFormatInfo.getFormatAbbreviation(scanType) + nowTime;
                    String cStr = obj[0].getOriginalValue();

                    // Same historyLimit rules as mode 0: 0 skips storing, 999 skips trimming, and
                    // other values trim first.
                    if (context.historyLimit != 0) {
                        if (context.historyLimit != 999) {
                            context.historyStore.trim(context.prefs.getHistory() - context.historyLimit + 1);
                        }
                        HistoryDb store = context.historyStore;
                        String cForm = "" + obj[0].getScanTypeForm();
                        String showResult = obj[0].getShowResult();
                        // 写入历史记录并更新记录数
                        try {
                            // The row is built by hand with seven columns, and x2 is always empty;
                            // any exception from the insert or the counter update is ignored and
                            // the flow continues to the result page.
                            ContentValues values = new ContentValues();
                            values.put("title", cTitle);
                            values.put("time", nowTime);
                            values.put("ctype", cType);
                            values.put("form", cForm);
                            values.put("o", cStr);
                            values.put("x1", showResult);
                            values.put("x2", "");
                            store.db.insert("his", null, values);
                            AppPrefs storePrefs = store.counter;
                            // Increments the stored history count for the row just inserted, which
                            // later trims use to work out how many rows to remove.
                            storePrefs.setHistory(storePrefs.getHistory() + 1);
                        } catch (Exception ex) {}
                    }

                    Intent intent = new Intent(context.context, QrActivity.class);
                    intent.putExtra("SCAN_TIME", currentTime);
                    intent.putExtra("SCAN_TITLE", cTitle);
                    // The whole HmsScan object is passed, which this putExtra overload allows only
                    // for Parcelable or Serializable values.
                    intent.putExtra("SCAN_RESULT", obj[0]);
                    context.startActivity(intent);

                    // When the value contains one of these two substrings and the "wx" int pref is
                    // 1 (also the default when unset), a wait toast is shown and the named
                    // package's launcher is started on top. If that package is absent,
                    // getLaunchIntentForPackage returns null, putExtra throws NullPointerException
                    // and the catch ignores it.
                    if (cStr.contains("weixin.") || cStr.contains("wechat.")) {
                        if (context.prefs.prefs.getInt("wx", 1) == 1) {
                            String txt = context.resources.getString(R.string.wait);
                            UiHelper.showShortToast(context.context, txt);
                            try {
                                Intent launchIntent = context.context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                launchIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                                context.context.startActivity(launchIntent);
                            } catch (Exception ex) {}
                        }
                    }

                    // After any successful scan the scan screen finishes, once QrActivity and
                    // possibly the other app have been started.
                    context.context.finish();

                }

                break;
        }

    }
}
