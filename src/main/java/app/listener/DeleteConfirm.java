/*
 * Backs two history page events. onConfirm deletes each selected title from "his", drops the
 * matching record from allRecords, leaves select mode and redraws the page. onActivityResult
 * redraws only when the result code is 7.
 */
package app.listener;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import cc.studio97.qrqr.Page.HisActivity;
import cc.studio97.qrqr.R;
import app.history.HistoryEntry;
import app.settings.UiHelper;

public final class DeleteConfirm implements UiHelper.Callback, ActivityResultCallback {
  private final HisActivity activity;

  public DeleteConfirm(HisActivity activity) {
    this.activity = activity;
  }

  public final void onConfirm() {
    for (String title : activity.selectedTitles) {
      activity.historyDb.deleteByTitle("his", title);
      HistoryEntry hh = null;
      // The search stops at the first match, and the record is removed only after the loop, so
      // allRecords is not changed while it is being iterated.
      for(HistoryEntry h : activity.allRecords) {
        if (h.title.equals(title)) {
          hh = h;
          break;
        }
      }
      if (hh != null) {
        activity.allRecords.remove(hh);
      }
    }
    UiHelper.showShortToast(activity.context, activity.resources.getString(R.string.delete_ok));
    activity.isSelectMode = false;
    activity.refresh();
  }

  public final void onActivityResult(Object value) {
    ActivityResult result = (ActivityResult) value;
    int resultCode = result.getResultCode();
    if (resultCode == 7) {
      activity.refresh();
    }
  }
}
