/*
 * Handles the history page toolbar, and the action number picks the behavior: 0 enters select
 * mode, 1 toggles select-all, 2 asks to delete the selection, 3 goes back a page, and any other
 * number goes forward. Paging and entering select mode redraw through refresh, while select-all
 * only notifies the adapter. The selection is kept both as a flag on each record and as titles in
 * selectedTitles.
 */
package app.listener;

import android.view.View;

import cc.studio97.qrqr.Page.HisActivity;
import cc.studio97.qrqr.R;
import app.history.HistoryEntry;
import app.settings.UiHelper;

public final class HisToolbarListener implements View.OnClickListener {
  private final HisActivity activity;
  private final int action;

  public HisToolbarListener(HisActivity hisActivity, int action){
    this.action = action;
    this.activity = hisActivity;
  }

  public final void onClick(View view) {
    int action = this.action;
    HisActivity hisActivity = this.activity;
    switch (action) {
      default:
        // Pages start at 1 and stop at totalPages.
        if (hisActivity.currentPage < hisActivity.totalPages) {
          hisActivity.currentPage += 1;
          hisActivity.refresh();
        }
        break;
      case 3:
        if (hisActivity.currentPage > 1) {
          hisActivity.currentPage -= 1;
          hisActivity.refresh();
        }
        break;
      case 2:
        if (hisActivity.selectedTitles.size() != 0) {
          // The dialog opens only when something is selected; DeleteConfirm runs on yes, and
          // NoOpCallback on no does nothing.
          UiHelper.showYesNoDialog(hisActivity.context, hisActivity.resources, hisActivity.resources.getString(R.string.quedingshanchuma), hisActivity.resources.getString(R.string.yyy), hisActivity.resources.getString(R.string.nnn), R.color.delete, new DeleteConfirm(hisActivity), new NoOpCallback(0));
        }
        break;
      case 1:
        // select all unless every record is already selected
        boolean selected = false;
        for(HistoryEntry h : hisActivity.allRecords) {
          if (!h.selected) {
            // Example: with three records and one unselected, selected becomes true and all three
            // end up selected. With all three already selected it stays false, and all are
            // cleared.
            selected = true;
            break;
          }
        }
        for(HistoryEntry h : hisActivity.allRecords) {
          // Only records whose flag changes touch selectedTitles, so a title is never added twice
          // or removed when absent.
          if (h.selected != selected) {
            h.selected = selected;
            if (selected) {
              hisActivity.selectedTitles.add(h.title);
            } else {
              hisActivity.selectedTitles.remove(h.title);
            }
          }
        }
        // The icon shows the new state: check_all after selecting and check after clearing.
        if (selected) {
          hisActivity.cancelSelectButton.setImageDrawable(hisActivity.resources.getDrawable(R.drawable.ic_baseline_check_all, null));
        } else {
          hisActivity.cancelSelectButton.setImageDrawable(hisActivity.resources.getDrawable(R.drawable.ic_baseline_check, null));
        }
        try {
          hisActivity.adapter.notifyDataSetChanged();
        } catch (Exception ignore) { }
        break;
      case 0:
        hisActivity.isSelectMode = true;
        // Every record starts unselected when select mode opens.
        for(HistoryEntry h : hisActivity.allRecords) {
          h.selected = false;
        }
        hisActivity.refresh();
        break;
    }
  }
}
