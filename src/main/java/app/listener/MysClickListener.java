/*
 * Handles the three buttons of the saved-list screen in MysActivity. Mode 0 enters edit mode with
 * every record unselected. Mode 1 toggles select-all, keeping each record's selected flag and the
 * activity's title-keyed selected collection in step. Any other mode asks for confirmation before
 * deleting, and MysResultCallback does the deletion.
 */
package app.listener;

import android.view.View;

import cc.studio97.qrqr.Page.MysActivity;
import cc.studio97.qrqr.R;

import app.history.HistoryEntry;
import app.settings.UiHelper;

public final class MysClickListener implements View.OnClickListener {

    public final int mode;
    public final MysActivity activity;

    public MysClickListener(MysActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {
            case 0:
                MysActivity context0 = activity;
                // editMode must be set before refreshView so the redraw shows the editing layout
                // with every record cleared.
                context0.editMode = true;
                for (HistoryEntry temp:context0.records) {
                    temp.selected = false;
                }
                context0.refreshView();
                break;
            case 1:

                MysActivity context = activity;

                // True here means "select everything": it becomes true as soon as one unselected
                // record is found. With 3 records and 2 selected it ends true and all 3 become
                // selected; with all 3 selected it stays false and all are cleared.
                boolean isSelectAll = false;

                // 判断是否还存在没勾选的
                for (HistoryEntry temp : context.records) {
                    if (!temp.selected) {
                        isSelectAll = true;
                        break;
                    }
                }

                // 修改所有勾选状态
                for (HistoryEntry temp : context.records) {
                    // Records already in the target state are skipped, so the selected collection
                    // only gains or loses titles for records that actually change.
                    if (temp.selected == isSelectAll) {
                        continue;
                    }
                    temp.selected = isSelectAll;
                    if (isSelectAll) {
                        context.selected.add(temp.title);
                    } else {
                        context.selected.remove(temp.title);
                    }
                }

                // 修改按钮图案
                if (isSelectAll) {
                    // The icon shows the state just applied: check-all after selecting everything,
                    // a single check after clearing.
                    context.optButton.setImageDrawable(context.resources.getDrawable(R.drawable.ic_baseline_check_all, null));
                } else {
                    context.optButton.setImageDrawable(context.resources.getDrawable(R.drawable.ic_baseline_check, null));
                }

                // 刷新列表
                try {
                    // Any exception from the adapter refresh is ignored, and the flags changed
                    // above stay changed.
                    context.adapter.notifyDataSetChanged();
                } catch (Exception ex) { }

                break;
            default:
                MysActivity context2 = activity;
                // 确认删除
                if (context2.selected.size() != 0) {
                    UiHelper.showYesNoDialog(context2.context, context2.resources, context2.resources.getString(R.string.quedingshanchuma), context2.resources.getString(R.string.yyy), context2.resources.getString(R.string.nnn), R.color.delete,
                            new MysResultCallback(context2), new NoOpCallback(1));
                }
                break;
        }

    }

}
