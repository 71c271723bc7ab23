/*
 * Keeps MakeActivity.v1Content in step with one edit field. It is one of three watchers that match
 * line for line and differ only in the activity field they write. The activity reference is final,
 * is set once in the constructor and is never null-checked, so a non-null activity must be passed.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import cc.studio97.qrqr.Page.MakeActivity;

public final class MakeV1Watcher implements TextWatcher {

    public final MakeActivity activity;

    public MakeV1Watcher(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Mirrors the full current text into activity.v1Content on each change. The before and
        // after hooks stay empty.
        activity.v1Content = s.toString();
    }

    @Override
    public final void afterTextChanged(Editable s) { }

}
