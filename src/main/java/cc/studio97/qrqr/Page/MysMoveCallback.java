/*
 * Lets the user drag rows of the list in MysActivity and keeps the stored "my" table in the same
 * order. Each onMove drag step calls swapItems. swapItems exchanges the two rows in the database
 * through a temporary title, then swaps activity.records and notifies activity.adapter. Database
 * errors are swallowed, so the on-screen swap still happens when the stored swap fails.
 */
package cc.studio97.qrqr.Page;

import android.content.ContentValues;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryDb;
import app.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;

public final class MysMoveCallback extends ItemTouchHelper.Callback {
    public final MysActivity activity;

    public MysMoveCallback(MysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed in all four directions, and swipe flags are 0, which disables
        // swiping and leaves onSwiped empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public final void swapItems(int fromPosition, int toPosition) {
        HistoryDb recordStore = activity.recordStore;
        try {
            // The query result is indexed with adapter positions, so its order has to match
            // activity.records.
            ArrayList<HistoryEntry> historyEntries = recordStore.queryAll("my", true);

            HistoryEntry from = historyEntries.get(fromPosition);
            HistoryEntry to = historyEntries.get(toPosition);

            // The ids are exchanged in memory so that each entry, when written back, carries the
            // id of the position it moves into.
            long oFrom = from.id;
            from.id = to.id;
            to.id = oFrom;

            String tempFrom = System.currentTimeMillis() + "", tempFromName = from.title;
            // move the source row aside under a temporary title before the two rows are rewritten
            try {
                ContentValues values = new ContentValues();
                values.put("_id", 0L);
                values.put("title", tempFrom);
                values.put("time", "");
                values.put("ctype", "");
                values.put("form", "");
                values.put("o", "");
                values.put("x1", "");
                values.put("x2", "");
                recordStore.db.update("my", values, "title=?", new String[]{tempFromName});
            } catch (Exception e) {
            }
            // The first rewrite is keyed by to's title and the second by the temporary title that
            // now marks the source row, so neither lookup finds the row the other just wrote.
            recordStore.update(to.title, from);
            recordStore.update(tempFrom, to);
        } catch (Exception e) {
        }

        Collections.swap(activity.records, fromPosition, toPosition);
        // Example with from 1 and to 3: the first move puts the dragged item at 3 and shifts the
        // old item 3 to 2, and the second move then takes position 2 to 1.
        activity.adapter.notifyItemMoved(fromPosition, toPosition);
        // The swapped-in item now sits next to toPosition; a second move takes it to fromPosition.
        activity.adapter.notifyItemMoved(toPosition + (fromPosition < toPosition ? -1 : 1), fromPosition);
    }
}
