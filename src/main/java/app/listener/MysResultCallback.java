/*
 * Serves MysActivity in two roles. As an activity-result callback it refreshes the list only for
 * result code 7. As the confirm callback of the delete dialog, it deletes each selected title from
 * the store's "my" table and drops the matching in-memory record. It then shows a toast and leaves
 * edit mode.
 */
package app.listener;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import cc.studio97.qrqr.Page.MysActivity;
import cc.studio97.qrqr.R;

import app.history.HistoryEntry;
import app.settings.UiHelper;

public final class MysResultCallback implements ActivityResultCallback, UiHelper.Callback {

    public final MysActivity activity;

    public MysResultCallback(MysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {

        ActivityResult result = (ActivityResult) object;

        MysActivity context = activity;

        // Only a result code of 7 refreshes the page. Other results leave the list as it is.
        if (result.getResultCode() == 7) {
            // 刷新页面
            context.refreshView();
        }
    }

    @Override
    public final void onConfirm() {

        // 执行删除
        MysActivity context = activity;

        // For each selected title the stored row is deleted first, then the first record with an
        // equal title is removed; a title with no matching record only affects the store.
        for (String title : context.selected) {
            context.recordStore.deleteByTitle("my", title);
            HistoryEntry theEntry = null;
            for (HistoryEntry temp : context.records) {
                if (temp.title.equals(title)) {
                    theEntry = temp;
                    break;
                }
            }
            if (theEntry != null) {
                // Removal waits until the inner loop has ended, because removing from records
                // during its for-each iteration would break that iteration.
                context.records.remove(theEntry);
            }
        }

        UiHelper.showShortToast(context.context, context.resources.getString(R.string.delete_ok));

        // 刷新页面
        context.editMode = false;
        context.refreshView();

    }
}
