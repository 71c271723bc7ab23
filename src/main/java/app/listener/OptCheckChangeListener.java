/*
 * Mirrors one of ten switches into the search string held by AppPrefs, where each switch owns one
 * character. The index picks the position, and the new state writes "1" or "0" there by reading,
 * editing and storing back the whole string.
 */
package app.listener;

import android.widget.CompoundButton;

import app.settings.AppPrefs;
import cc.studio97.qrqr.Page.OptSearchActivity;

public final class OptCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final OptSearchActivity activity;
    /**
     * 0 to 8 map to characters 0 to 8, and any other value maps to character 9.
     */
    private final int index;
    
    public OptCheckChangeListener(OptSearchActivity act, int index) {
        this.index = index;
        this.activity = act;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        switch (index) {
            // pos, pos+1
            // 0 - 1
            case 0: set(0, 1, checked); break;

            // 1 - 2
            case 1: set(1, 2, checked); break;

            // 2 - 3
            case 2: set(2, 3, checked); break;

            // 3 - 4
            case 3: set(3, 4, checked); break;

            // 4 - 5
            case 4: set(4, 5, checked); break;

            // 5 - 6
            case 5: set(5, 6, checked); break;

            // 6 - 7
            case 6: set(6, 7, checked); break;

            // 7 - 8
            case 7: set(7, 8, checked); break;

            // 8 - 9
            case 8: set(8, 9, checked); break;

            // 9 - 10
            default: set(9, 10, checked);
        }
    }

    /**
     * replace(pos, pos + 1, ...) swaps exactly one character; with "0000000000" and index 2
     * checked the result is "0010000000". StringBuilder throws if pos is past the string's length
     * and appends if pos equals it.
     */
    private void set(int pos, int value, boolean checked) {

        if (checked) {
            AppPrefs prefs = activity.prefs;
            prefs.setSearch(new StringBuilder(prefs.getSearch()).replace(pos, value, "1").toString());
        } else {
            AppPrefs prefs = activity.prefs;
            prefs.setSearch(new StringBuilder(prefs.getSearch()).replace(pos, value, "0").toString());
        }
    }
}
