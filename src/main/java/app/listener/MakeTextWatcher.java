/*
 * Copies the title box's text into the activity's title field on every change, so MakeSaveRunnable
 * reads the latest title without querying the view.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import cc.studio97.qrqr.Page.MakeActivity;

//标题输入变动
public final class MakeTextWatcher implements TextWatcher {
    public final MakeActivity activity;

    public MakeTextWatcher(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Also fires on deletions, so clearing the box leaves an empty title and the next save is
     * refused with a toast.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        //更新当前标题
        activity.title = s.toString();
    }

    @Override
    public final void afterTextChanged(Editable proxy) {
    }
}
