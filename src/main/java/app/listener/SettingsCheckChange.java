/*
 * Stores settings switches as integer preferences: kind 0 writes "music", kind 1 writes "only",
 * and any other kind writes "wx". Each is 1 when checked and 0 when not. Turning music on also
 * plays sound 5, but only once the activity's ready flag is set.
 */
package app.listener;

import android.widget.CompoundButton;

import cc.studio97.qrqr.Page.SettingsActivity;

public final class SettingsCheckChange implements CompoundButton.OnCheckedChangeListener {
    private final int kind;
    private final SettingsActivity activity;

    public SettingsCheckChange(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                if (isChecked) {
                    // apply writes asynchronously, but the in-memory preferences hold the new
                    // value at once.
                    activity.prefs.prefs.edit().putInt("music", 1).apply();
                    // A check made before ready is true stores 1 without playing a sound.
                    if (activity.ready) {
                        activity.soundPlayer.playSound(5);
                    }
                } else {
                    activity.prefs.prefs.edit().putInt("music", 0).apply();
                }
                break;
            case 1:
                if (isChecked) {
                    activity.prefs.prefs.edit().putInt("only", 1).apply();
                } else {
                    activity.prefs.prefs.edit().putInt("only", 0).apply();
                }
                break;
            default:
                if (isChecked) {
                    activity.prefs.prefs.edit().putInt("wx", 1).apply();
                } else {
                    activity.prefs.prefs.edit().putInt("wx", 0).apply();
                }
                break;
        }
    }
}
