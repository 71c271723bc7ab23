/*
 * Long-pressing a history row switches the activity into select mode if it is not already on and
 * refreshes it. It then selects the row by clicking its option icon.
 */
package app.listener;

import android.view.View;

import cc.studio97.qrqr.Page.HisActivity;

public final class HisItemLongClick implements View.OnLongClickListener {
    private final HisActivity.HistoryViewHolder holder;

    public HisItemLongClick(HisActivity.HistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        HisActivity activity = (HisActivity) holder.itemView.getContext();
        // The mode switch and refresh happen only on the first long press; later ones only toggle
        // the row.
        if (!activity.isSelectMode) {
            activity.isSelectMode = true;
            activity.refresh();
        }
        holder.optIcon.performClick();
        // Returning true consumes the long press.
        return true;
    }
}
