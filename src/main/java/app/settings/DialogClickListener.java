/*
 * Click handler shared by the yes/no dialog buttons and the list-dialog rows. Its type decides how
 * target is read and how the dialog closes. Buttons call the callback and close the dialog at
 * once. Rows call the item's callback and close the dialog 200 ms later through a DeferredTask of
 * kind 0.
 */
package app.settings;

import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final AlertDialog dialog;

    public DialogClickListener(Object target, AlertDialog dialog, int type){
        this.type = type;
        this.target = target;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        // 0: confirm button, 1: cancel button, otherwise: list item
        switch (type){
            // Confirm: target is the Callback passed to showYesNoDialog.
            case 0:
                ((UiHelper.Callback) target).onConfirm();
                dialog.onBackPressed();
                break;
            // Cancel also calls onConfirm on its target, so what cancel does depends only on the
            // callback passed in, which must implement UiHelper.Callback for the cast to succeed.
            case 1:
                ((UiHelper.Callback) target).onConfirm();
                dialog.onBackPressed();
                break;
            default:
                int DELAY_TIME = 200;

                // For rows, target is the AlertItem, and the item's own callback is the one run.
                UiHelper.AlertItem item = (UiHelper.AlertItem) target;
                ((UiHelper.Callback) item.callback).onConfirm();
                // 延时关闭弹窗
                Handler handler = new Handler();
                // The Handler is bound to the looper of the thread handling the click, so the
                // dialog closes on that same thread after the delay.
                handler.postDelayed(new DeferredTask(0, dialog), DELAY_TIME);
                break;
        }
    }
}
