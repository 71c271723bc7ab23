/*
 * Handles taps on one history row. Kind 0 is the row itself. In select mode it forwards the tap to
 * the row's option icon. Otherwise it publishes the full record list through Store.items and opens
 * QrActivity at this row's position for a result. Any other kind toggles the row's entry in and
 * out of the activity's selection and updates the cancel-select button icon to match.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.history.HistoryEntry;
import app.history.Store;
import cc.studio97.qrqr.Page.HisActivity;
import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.R;

import java.util.Iterator;

public final class HisItemClick implements View.OnClickListener {
    /**
     * 0 for the row body; any other value takes the selection-toggle branch.
     */
    private final int kind;
    private final HisActivity.HistoryViewHolder holder;

    public HisItemClick(HisActivity.HistoryViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        HisActivity activity;
        switch (kind) {
            case 0:
                activity = (HisActivity) holder.itemView.getContext();
                if (activity.isSelectMode) {
                    // Delegating keeps one path for selection, whichever part of the row is
                    // tapped.
                    holder.optIcon.performClick();
                } else {
                    // Store.items is set before the launch, so it holds the list that QR_START
                    // indexes into.
                    Store.items = activity.allRecords;
                    Intent intent = new Intent(activity.context, QrActivity.class);
                    intent.putExtra("QR_MORE", true);
                    intent.putExtra("QR_START", holder.position);
                    intent.putExtra("FROM_OF_QR", 38);
                    // Launched through deleteAllLauncher, so the outcome is delivered back to the
                    // history activity.
                    activity.deleteAllLauncher.launch(intent);
                }
                break;
            default:
                HistoryEntry entry = holder.entry;
                activity = (HisActivity) holder.itemView.getContext();
                if (entry.selected) {
                    entry.selected = false;
                    activity.selectedTitles.remove(entry.title);
                    // Removing any entry means not every entry is selected, so the single-check
                    // icon is shown without scanning the list.
                    activity.cancelSelectButton.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_baseline_check, null));
                } else {
                    entry.selected = true;
                    activity.selectedTitles.add(entry.title);
                    // Show the "all selected" icon once every entry is selected
                    boolean selected = true;
                    // Stops at the first unselected record. With 3 records where the third is
                    // unselected, selected ends false and the icon is left unchanged.
                    Iterator<HistoryEntry> it = activity.allRecords.iterator();
                    while (it.hasNext()) {
                        if (!it.next().selected) {
                            selected = false;
                            break;
                        }
                    }
                    if (selected) {
                        activity.cancelSelectButton.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_baseline_check_all, null));
                    }
                }
                // Runs in both branches so the icon follows the new selected flag.
                holder.refreshOptIcon();
                break;
        }
    }
}
