/*
 * Text watcher that copies the whole current text of one edit field into MakeActivity.textContent
 * on every change. The activity therefore always holds the latest value without reading the view;
 * the before and after hooks do nothing.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import cc.studio97.qrqr.Page.MakeActivity;

public final class MakeContentWatcher implements TextWatcher {

    public final MakeActivity activity;

    public MakeContentWatcher(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.textContent = s.toString();
    }

    @Override
    public final void afterTextChanged(Editable s) { }

}
