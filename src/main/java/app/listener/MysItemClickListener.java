/*
 * Handles clicks on one history list row, where position 0 is the row body and any other value is
 * the row's selection toggle. In edit mode a body click is forwarded to the row's toggle image.
 * Otherwise it publishes the activity's records to Store.items and launches QrActivity through the
 * activity's result launcher. The toggle flips the entry's selected flag and keeps the activity's
 * selected title set in step. It also swaps the top-right select-all icon and redraws the row
 * checkbox through refreshOptIcon.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.history.HistoryEntry;
import app.history.Store;
import cc.studio97.qrqr.Page.MysActivity;
import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.R;

/**
 * 列表项点击事件。此事件负责对条目的点击触发，负责本身状态的改变
 * 也可能会负责对外界的影响，比如条目取消选中后，全选按钮的图标就要改变
 */
public final class MysItemClickListener implements View.OnClickListener
{
    /**
     * Its item, itemView and optImage are read on every click, and its context is cast to
     * MysActivity, so the row must be shown by that activity.
     */
    private final MysActivity.ItemHolder owner;
    /**
     * Not a list index: 0 marks the row body, and any other value marks the selection toggle.
     */
    private final int position;
    
    public MysItemClickListener(MysActivity.ItemHolder owner, int position)
    {
        this.position = position;
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View w)
    {
        MysActivity activity = (MysActivity) owner.itemView.getContext();
        switch (position)
        {
            // 0
            // 列表项目点击事件
            case 0:
                if (activity.editMode)
                {
                    // Routes the click through the toggle's own listener, so selecting in edit
                    // mode takes one path.
                    owner.optImage.performClick();
                }
                // 正常模式，点击事件发生后，可以跳转到二维码详情界面了
                else {
                    // 装载数据到本地存储管理器中，用于提供跳转过去后二维码必要信息
                    Store.items = activity.records;

                    Intent i = new Intent(activity.context, QrActivity.class);
                    i.putExtra("QR_MORE", true);
                    // The index is read at click time, not from the constructor's position, so it
                    // follows rows that moved after binding.
                    i.putExtra("QR_START", owner.getAdapterPosition()); // 点击时候的项目索引
                    i.putExtra("FROM_OF_QR", 37);
                    activity.resultLauncher.launch(i);
                }
                break;

            // 1
            // 列表多选按钮点击事件
            default:

                // 从未选择，准备开始选择了
                if (!owner.item.selected)
                {
                    owner.item.selected = true; // 选中
                    // Entries are tracked in selected by their title, and the uncheck branch
                    // removes by the same key.
                    activity.selected.add(owner.item.title);

                    // 此项选择之后，所有项目都选中了
                    boolean all = true;
                    // Scans every record, and the icon changes only when this pick leaves none
                    // unselected; with 3 records and 2 already selected, picking the third sets
                    // all to true.
                    for (HistoryEntry ex : activity.records)
                    {
                        if (!ex.selected)
                        {
                            all = false;
                            break;
                        }
                    }

                    // 更改右上角全选/取消按钮图标
                    if (all)
                    {
                        activity.optButton.setImageDrawable(
                                activity.resources.getDrawable(R.drawable.ic_baseline_check_all, null));
                    }
                }

                // 从选中状态到未选中了
                else {
                    // The icon is reset below without a scan, because one cleared entry is enough
                    // to break select-all.
                    owner.item.selected = false; // 不选了
                    activity.selected.remove(owner.item.title);

                    // 更改右上角全选按钮显示
                    activity.optButton.setImageDrawable(
                            activity.resources.getDrawable(R.drawable.ic_baseline_check, null));
                }

                // 改变当前条目复选框的选择状态
                owner.refreshOptIcon();
        }
    }
}
