/*
 * Runs deferred work for the title screen. Kind 0 gives the title field focus and raises the soft
 * keyboard; every other kind finishes the activity.
 */
package app.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cc.studio97.qrqr.Page.TitleActivity;

public final class TitleRunnable implements Runnable {
    private final int kind;
    private final TitleActivity activity;

    public TitleRunnable(TitleActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                try {
                    // The field is made focusable first because requestFocus does nothing on a
                    // view that cannot take focus. Any exception from focusing or from the
                    // keyboard call is ignored.
                    activity.titleEdit.setFocusable(true);
                    activity.titleEdit.setFocusableInTouchMode(true);
                    activity.titleEdit.requestFocus();
                    ((InputMethodManager) activity.titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.titleEdit, 0);
                } catch (Exception ignored) {
                }
                break;
            case 1:
                // Kind 1 and the default branch behave the same.
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
