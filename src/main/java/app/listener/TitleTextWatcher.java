/*
 * Keeps the title screen's title free of the nine characters \ / : ? " ' > < |. Each edit is
 * mirrored into activity.title, and if any of those characters appear they are stripped and a
 * toast is shown.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.settings.UiHelper;
import cc.studio97.qrqr.Page.TitleActivity;
import cc.studio97.qrqr.R;

public final class TitleTextWatcher implements TextWatcher {
    private final TitleActivity activity;

    public TitleTextWatcher(TitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stored on every change, so activity.title holds the latest text even when nothing is
        // stripped.
        activity.title = s.toString();
        if (activity.title.contains("\\")
                || activity.title.contains("/")
                || activity.title.contains(":")
                || activity.title.contains("?")
                || activity.title.contains("\"")
                || activity.title.contains("'")
                || activity.title.contains(">")
                || activity.title.contains("<")
                || activity.title.contains("|")) {
            UiHelper.showShortToast(activity.context, activity.resources.getString(R.string.title_err));
            // The regex class holds the same nine characters as the checks above; "a/b?c" becomes
            // "abc".
            activity.title = activity.title.replaceAll("[\\\\/:?\"'><|]", "");
            // setText fires this watcher again, but the cleaned text has none of the characters,
            // so the second pass only stores it.
            activity.titleEdit.setText(activity.title);
            try {
                // Moves the cursor to the end, 3 for "abc"; a failure here is ignored.
                activity.titleEdit.setSelection(activity.title.length());
            } catch (final Exception ignored) {
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
