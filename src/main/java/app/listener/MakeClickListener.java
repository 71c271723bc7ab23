/*
 * Dispatches clicks on the make screen by a fixed action code. Action 0 starts saving through
 * delayed MakeSaveRunnable steps, action 1 opens a list of barcode formats, and action 2 opens a
 * list of content types. Every other code sets the Wi-Fi security level on the activity. Each list
 * entry carries a MakeOptionCallback whose own code picks the value, so the list position, the
 * value passed to QrFormatInfo and the callback code must be kept matched by hand. The listener
 * only reads and writes fields of the shared MakeActivity, and all input checks happen later in
 * MakeSaveRunnable.
 */
package app.listener;

import android.os.Handler;
import android.view.View;

import cc.studio97.qrqr.Page.MakeActivity;
import cc.studio97.qrqr.R;

import app.qr.QrFormatInfo;
import app.settings.UiHelper;

import java.util.ArrayList;

//点击（完成/码格式/内容类型/WiFi加密方式）
public final class MakeClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so one listener is made per button; the View argument of onClick is
     * never read.
     */
    public final int action;
    public final MakeActivity activity;

    public MakeClickListener(MakeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final MakeActivity mActivity = this.activity;
        switch (this.action) {
            case 0: //点击完成
                // The 10 ms delay lets the click finish before MakeSaveRunnable action 0 swaps the
                // button for the progress bar; new Handler() binds to the calling thread's looper,
                // which is the UI thread during a click.
                new Handler().postDelayed(new MakeSaveRunnable(mActivity, 0), 10L);
                return;
            case 1: //选择码格式
                final ArrayList<UiHelper.AlertItem> formatItems = new ArrayList<>();
                // Callback codes do not follow list order. Format 1 uses code 0, formats 2, 4, 8,
                // 64, 16, 32, 4096, 128 and 256 use codes 4 to 12, and 512, 1024 and 2048 use
                // codes 1 to 3. A new entry needs a matching case in MakeOptionCallback that maps
                // its code back to the same value.
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_qr_vip, null), QrFormatInfo.getFormatName(1), new MakeOptionCallback(mActivity, 0)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_qr_vip, null), QrFormatInfo.getFormatName(2), new MakeOptionCallback(mActivity, 4)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_qr_vip, null), QrFormatInfo.getFormatName(4), new MakeOptionCallback(mActivity, 5)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_qr_vip, null), QrFormatInfo.getFormatName(8), new MakeOptionCallback(mActivity, 6)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_barcode_vip, null), QrFormatInfo.getFormatName(64), new MakeOptionCallback(mActivity, 7)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_barcode_vip, null), QrFormatInfo.getFormatName(16), new MakeOptionCallback(mActivity, 8)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_barcode_vip, null), QrFormatInfo.getFormatName(32), new MakeOptionCallback(mActivity, 9)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_barcode_vip, null), QrFormatInfo.getFormatName(4096), new MakeOptionCallback(mActivity, 10)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_barcode_vip, null), QrFormatInfo.getFormatName(128), new MakeOptionCallback(mActivity, 11)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_barcode_vip, null), QrFormatInfo.getFormatName(256), new MakeOptionCallback(mActivity, 12)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_barcode_vip, null), QrFormatInfo.getFormatName(512), new MakeOptionCallback(mActivity, 1)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_barcode_vip, null), QrFormatInfo.getFormatName(1024), new MakeOptionCallback(mActivity, 2)));
                formatItems.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_barcode_vip, null), QrFormatInfo.getFormatName(2048), new MakeOptionCallback(mActivity, 3)));
                UiHelper.showListDialog(mActivity.context, formatItems);
                return;
            case 2: //点击类型(生成)，仅限二维码类格式
                // Only these five category values get the type list; for any other category the
                // click does nothing and the current format is kept.
                if (mActivity.category == 1 || mActivity.category == 2 || mActivity.category == 4 || mActivity.category == 8 || mActivity.category == 64) {
                    final ArrayList<UiHelper.AlertItem> alertItems0 = new ArrayList<>();
                    // Type values 1004, 1006, 1009, 1003, 1002, 1005 and 1007 are paired with
                    // callback codes 13 to 19 in that order.
                    alertItems0.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_bars_vip, null), QrFormatInfo.getTypeLabel(mActivity.resources, 1004), new MakeOptionCallback(mActivity, 13)));
                    alertItems0.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_earth_vip, null), QrFormatInfo.getTypeLabel(mActivity.resources, 1006), new MakeOptionCallback(mActivity, 14)));
                    alertItems0.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_user_vip, null), QrFormatInfo.getTypeLabel(mActivity.resources, 1009), new MakeOptionCallback(mActivity, 15)));
                    alertItems0.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_phone_vip, null), QrFormatInfo.getTypeLabel(mActivity.resources, 1003), new MakeOptionCallback(mActivity, 16)));
                    alertItems0.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_email_vip, null), QrFormatInfo.getTypeLabel(mActivity.resources, 1002), new MakeOptionCallback(mActivity, 17)));
                    alertItems0.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_sms_vip, null), QrFormatInfo.getTypeLabel(mActivity.resources, 1005), new MakeOptionCallback(mActivity, 18)));
                    alertItems0.add(new UiHelper.AlertItem(mActivity.resources.getDrawable(R.drawable.ic_baseline_wifi_vip, null), QrFormatInfo.getTypeLabel(mActivity.resources, 1007), new MakeOptionCallback(mActivity, 19)));

                    UiHelper.showListDialog(mActivity.context, alertItems0);
                }
                return;
            case 3: //WiFi加密方式
                // Levels 1 and 2 become "WPA" and "WEP" in the Wi-Fi payload built by
                // MakeSaveRunnable, and level 3 becomes "nopass".
                mActivity.setSafetyLevel(1);
                return;
            case 4: //WiFi加密方式
                mActivity.setSafetyLevel(2);
                return;
            // Any code other than 0 to 4 lands here, so an unexpected code quietly selects level 3
            // instead of failing.
            default: //WiFi加密方式
                mActivity.setSafetyLevel(3);
        }
    }
}
