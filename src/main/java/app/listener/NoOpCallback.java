package app.listener;

import cc.studio97.qrqr.Page.HisActivity;
import cc.studio97.qrqr.Page.MysActivity;
import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.Page.SettingsActivity;
import cc.studio97.qrqr.Page.WatchActivity;
import app.settings.UiHelper;
import app.tasks.OnSuccessCallback;

/**
 * Neither callback has an effect: each branch only reads a static into an unused local, and kind
 * picks which one.
 */
public final class NoOpCallback implements UiHelper.Callback, OnSuccessCallback {
    private final int kind;

    public NoOpCallback(int kind) {
        this.kind = kind;
    }

    public final void onConfirm() {
        switch(this.kind) {
            case 0:
                int baseIndex = HisActivity.BASE_INDEX;
                break;
            case 1:
                int defaultCode = MysActivity.DEFAULT_CODE;
                break;
            case 2:
                int defaultValue = QrActivity.DEFAULT_VALUE;
                break;
            case 3:
                int defaultCode16 = SettingsActivity.DEFAULT_CODE;
                break;
            case 4:
                int defaultCode15 = SettingsActivity.DEFAULT_CODE;
                break;
            default:
                int defaultCode14 = SettingsActivity.DEFAULT_CODE;
                break;
        }

    }

    public void onSuccess(Object o) {
        // The cast passes only for null or a Void.
        Void value = (Void)o;
        int defaultCode17 = WatchActivity.DEFAULT_CODE;
    }
}
