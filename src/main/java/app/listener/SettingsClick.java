/*
 * Dispatches taps on the settings screen by kind. Kind 0 asks the launcher to pin a scan shortcut,
 * and kinds 2 to 4 forward to the music, only and wx switches. Kinds 1 and 6 and the default
 * branch show yes/no dialogs, and kind 5 shows a list dialog; their choices hand off to
 * SettingsAction with different kinds. Kinds 7, 8 and 11 open other screens. Kind 9 clears the
 * "un" preference and runs SettingsRunnable after a short delay.
 */
package app.listener;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.view.View;

import app.settings.UiHelper;
import cc.studio97.qrqr.Page.AboutActivity;
import cc.studio97.qrqr.Page.MainActivity;
import cc.studio97.qrqr.Page.OptSearchActivity;
import cc.studio97.qrqr.Page.ScanActivity;
import cc.studio97.qrqr.Page.SettingsActivity;
import cc.studio97.qrqr.Page.YYActivity;
import cc.studio97.qrqr.R;

import java.util.ArrayList;

/**
 * One listener class for several settings views; kind picks the action, kind 11 opens the language
 * screen for a result, and any other kind above 9 falls to the default branch.
 */
public final class SettingsClick implements View.OnClickListener {
    private final int kind;
    private final SettingsActivity activity;

    public SettingsClick(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ShortcutManager shortcutManager = (ShortcutManager) activity.context.getSystemService(Context.SHORTCUT_SERVICE);
                // Without launcher support for pinning, the tap does nothing.
                if (!shortcutManager.isRequestPinShortcutSupported()) {
                    return;
                }
                // An action is set because ShortcutInfo requires its intent to carry one.
                Intent l1 = new Intent(activity.context, ScanActivity.class);
                l1.setAction(Intent.ACTION_VIEW);
                // QR_SCAN_ACTIVITY is the id ShortcutManager uses to identify this shortcut.
                ShortcutInfo sc = new ShortcutInfo.Builder(activity.context, "QR_SCAN_ACTIVITY")
                        .setIcon(Icon.createWithResource(activity.context, R.drawable.ic_launcher_scan))
                        .setShortLabel(activity.resources.getString(R.string.scan))
                        .setIntent(l1)
                        .build();
                Intent l2 = new Intent(activity.context, MainActivity.class);
                // The pin outcome is reported through this pending intent's sender, which
                // broadcasts an intent naming MainActivity.
                PendingIntent piBack = PendingIntent.getBroadcast(activity.context, 0, l2, PendingIntent.FLAG_UPDATE_CURRENT);
                shortcutManager.requestPinShortcut(sc, piBack.getIntentSender());
                break;
            case 1:
                // Confirming hands off to SettingsAction kind 2; declining goes to NoOpCallback
                // kind 4.
                UiHelper.showYesNoDialog(activity.context, activity.resources, activity.resources.getString(R.string.open_url), activity.resources.getString(R.string.yyy), activity.resources.getString(R.string.nnn), R.color.vip, new SettingsAction(activity, 2), new NoOpCallback(4));
                break;
            case 2:
                // performClick toggles the switch as a tap would, so any checked-change listener
                // on it runs, as it would for a direct tap. Kinds 3 and 4 do the same for their
                // switches.
                activity.musicSwitch.performClick();
                break;
            case 3:
                activity.onlySwitch.performClick();
                break;
            case 4:
                activity.wxSwitch.performClick();
                break;
            case 5:
                // Four options in display order: the bujilu string, 50, 100 and the wuxian string.
                // They map to SettingsAction kinds 3, 4, 5 and 6.
                ArrayList<UiHelper.AlertItem> items = new ArrayList<>();

                items.add(new UiHelper.AlertItem(
                        activity.resources.getDrawable(R.drawable.ic_baseline_round_vip, null),
                        activity.resources.getString(R.string.bujilu),
                        new SettingsAction(activity, 3)
                ));
                items.add(new UiHelper.AlertItem(
                        activity.resources.getDrawable(R.drawable.ic_baseline_round_vip, null),
                        "50",
                        new SettingsAction(activity, 4)
                ));
                items.add(new UiHelper.AlertItem(
                        activity.resources.getDrawable(R.drawable.ic_baseline_round_vip, null),
                        "100",
                        new SettingsAction(activity, 5)
                ));
                items.add(new UiHelper.AlertItem(
                        activity.resources.getDrawable(R.drawable.ic_baseline_round_vip, null),
                        activity.resources.getString(R.string.wuxian),
                        new SettingsAction(activity, 6)
                ));

                UiHelper.showListDialog(activity.context, items);
                break;
            case 6:
                // Shown in the delete color. Confirming goes to SettingsAction kind 1; declining
                // goes to NoOpCallback kind 3.
                UiHelper.showYesNoDialog(activity.context, activity.resources, activity.resources.getString(R.string.del_all_ma), activity.resources.getString(R.string.yyy), activity.resources.getString(R.string.nnn), R.color.delete, new SettingsAction(activity, 1), new NoOpCallback(3));
                break;
            case 7:
                activity.startActivity(new Intent(activity.context, OptSearchActivity.class));
                break;
            case 8:
                activity.startActivity(new Intent(activity.context, AboutActivity.class));
                break;
            case 9:
                // The empty value is written with apply, so it is in memory before the delayed
                // runnable fires.
                activity.prefs.prefs.edit().putString("un", "").apply();
                // new Handler() binds to the calling thread's looper, here the UI thread, and runs
                // SettingsRunnable kind 1 after 300 ms.
                new Handler().postDelayed(new SettingsRunnable(activity, 1), 300);
                break;
            case 11:
                // Opened through resultLauncher, so the activity gets the result back.
                activity.resultLauncher.launch(new Intent(activity.context, YYActivity.class));
                break;
            default:
                // Same dialog as kind 1, but confirming hands off to SettingsAction kind 7 and
                // declining to NoOpCallback kind 5.
                UiHelper.showYesNoDialog(activity.context, activity.resources, activity.resources.getString(R.string.open_url), activity.resources.getString(R.string.yyy), activity.resources.getString(R.string.nnn), R.color.vip, new SettingsAction(activity, 7), new NoOpCallback(5));
                break;
        }
    }
}
