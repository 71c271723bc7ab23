/*
 * Routes the main screen's entry buttons, by kind, to their destinations: help, the Mys, Make,
 * history and settings screens, the two modes of openScanOrMore, and an image picker. All of them
 * share the activity's entriesEnabled flag as a one-shot latch. Only the first tap across every
 * button acts, until the activity sets the flag true again. Settings and the image picker go
 * through activity result launchers; the rest use startActivity or openScanOrMore.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import cc.studio97.qrqr.Page.HisActivity;
import cc.studio97.qrqr.Page.MainActivity;
import cc.studio97.qrqr.Page.MakeActivity;
import cc.studio97.qrqr.Page.MysActivity;
import cc.studio97.qrqr.Page.SettingsActivity;
import cc.studio97.qrqr.Page.WatchHelpActivity;

public final class MainClick implements View.OnClickListener {
    /**
     * Chosen at construction. Values 0 to 6 map to fixed actions, and any other value opens the
     * image picker.
     */
    private final int kind;
    private final MainActivity activity;

    public MainClick(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The flag is cleared on each action so repeated taps do nothing
        switch (kind) {
            case 0:
                // Each branch acts only while entriesEnabled is true and clears it before starting;
                // nothing in this class sets it back.
                if (activity.entriesEnabled) {
                    activity.entriesEnabled = false;
                    activity.startActivity(new Intent(activity.context, WatchHelpActivity.class));
                }
                break;
            case 1:
                if (activity.entriesEnabled) {
                    activity.entriesEnabled = false;
                    activity.startActivity(new Intent(activity.context, MysActivity.class));
                }
                break;
            case 2:
                if (activity.entriesEnabled) {
                    activity.entriesEnabled = false;
                    activity.startActivity(new Intent(activity.context, MakeActivity.class));
                }
                break;
            case 3:
                if (activity.entriesEnabled) {
                    // The flag is cleared only inside the null check. With no launcher the tap
                    // does nothing, and the other entries stay usable.
                    if (activity.secondResultLauncher != null) {
                        activity.entriesEnabled = false;
                        Intent l = new Intent(activity.context, SettingsActivity.class);
                        activity.secondResultLauncher.launch(l);
                    }
                }
                break;
            case 4:
                if (activity.entriesEnabled) {
                    activity.entriesEnabled = false;
                    activity.startActivity(new Intent(activity.context, HisActivity.class));
                }
                break;
            case 5:
                if (activity.entriesEnabled) {
                    activity.entriesEnabled = false;
                    // Kind 5 passes true and kind 6 passes false, choosing between the two modes
                    // of openScanOrMore.
                    activity.openScanOrMore(true);
                }
                break;
            case 6:
                if (activity.entriesEnabled) {
                    activity.entriesEnabled = false;
                    activity.openScanOrMore(false);
                }
                break;
            default:
                if (activity.entriesEnabled) {
                    // Same guard as kind 3: entriesEnabled stays true when firstResultLauncher is
                    // null.
                    if (activity.firstResultLauncher != null) {
                        activity.entriesEnabled = false;
                        // The picker is limited to openable documents of image type, and the
                        // result goes to firstResultLauncher.
                        Intent l = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        l.addCategory(Intent.CATEGORY_OPENABLE);
                        l.setType("image/*");
                        activity.firstResultLauncher.launch(l);
                    }
                }
                break;
        }
    }
}
