/*
 * Shows history records from HistoryDb as a paged list with a selection mode. onCreate loads the
 * records into allRecords, binds the header, paging and item listeners, and hands that same list
 * to HistoryAdapter. refresh() then brings the header buttons, record count, page count and paging
 * bar in line with isSelectMode, currentPage and totalPages. The adapter reads those page fields
 * to show only the current 50-record slice, and each view holder keeps the absolute list index of
 * its row.
 */
package cc.studio97.qrqr.Page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.listener.DeleteConfirm;
import app.listener.HisItemClick;
import app.listener.HisItemLongClick;
import app.listener.HisToolbarListener;
import app.qr.QrFormatInfo;
import app.settings.BaseActivity;
import app.settings.UiHelper;

import cc.studio97.qrqr.R;

import java.util.ArrayList;
import java.util.List;

// 历史记录页面：列表、分页、批量操作。
public class HisActivity extends BaseActivity
{
    public TextView recordCountText;
    public ImageView selectModeButton;
    public ImageView cancelSelectButton;
    public ImageView deleteSelectedButton;

    public RecyclerView historyList;
    public ImageView prevPageButton;
    public ImageView nextPageButton;
    public LinearLayout pageContainer;
    public TextView pageIndicatorText;

    public HistoryDb historyDb;
    public ArrayList<HistoryEntry> allRecords;
    /**
     * Titles of the records picked in selection mode; refresh() replaces it with an empty list
     * whenever it runs with isSelectMode set.
     */
    public ArrayList<String> selectedTitles;

    public boolean isSelectMode;
    /**
     * One-based page number; refresh() pulls it back to totalPages whenever the page would start
     * past the last record.
     */
    public int currentPage;
    public int totalPages;

    public ActivityResultLauncher<Intent> deleteAllLauncher;
    public static final int BASE_INDEX = 0;
    /**
     * Every page holds 50 records.
     */
    private static final int PAGE_SIZE = 50;
    public HistoryAdapter adapter;

    // 页面创建时刷新状态栏并加载记录
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his);

        //状态栏
        UiHelper.setStatusBarStyle(context,resources, R.color.black,false);

        // 初始化数据库与列表状态。
        historyDb = HistoryDb.getInstance(context);
        // The adapter is later built on this exact list object, so changes made to it in place
        // appear after the next refresh().
        allRecords = historyDb.queryAll("his", true);
        selectedTitles = new ArrayList<>();

        isSelectMode = false;
        currentPage = 1;
        totalPages = 1;

        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        // registerForActivityResult is called during onCreate, because AndroidX requires
        // registration before the activity is started.
        deleteAllLauncher = registerForActivityResult(contract, new DeleteConfirm(this));

        selectModeButton = findViewById(R.id.his_head_edit);
        cancelSelectButton = findViewById(R.id.his_head_opt);
        deleteSelectedButton = findViewById(R.id.his_head_del);
        recordCountText = findViewById(R.id.his_head_num);

        historyList = findViewById(R.id.his_rv);
        historyList.setLayoutManager(new LinearLayoutManager(this));

        pageContainer = findViewById(R.id.his_page_pan);
        prevPageButton = findViewById(R.id.his_page_l);
        nextPageButton = findViewById(R.id.his_page_r);
        pageIndicatorText = findViewById(R.id.his_page);
        selectModeButton.setOnClickListener(new HisToolbarListener(this, 0));
        cancelSelectButton.setOnClickListener(new HisToolbarListener(this, 1));
        deleteSelectedButton.setOnClickListener(new HisToolbarListener(this, 2));
        prevPageButton.setOnClickListener(new HisToolbarListener(this, 3));
        nextPageButton.setOnClickListener(new HisToolbarListener(this, 4));

        adapter = new HistoryAdapter(allRecords);
        historyList.setAdapter(adapter);
        // Called once here so the header, count and paging bar match the loaded records before
        // first display.
        refresh();
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    // 刷新列表与分页（含选择模式状态）
    public final void refresh()
    {
        // In selection mode the edit button is swapped for cancel and delete, and every record's
        // selected flag and the selected titles are cleared, so any refresh() during selection
        // drops the current picks.
        if (isSelectMode)
        {
            selectModeButton.setVisibility(View.GONE);
            cancelSelectButton.setVisibility(View.VISIBLE);
            deleteSelectedButton.setVisibility(View.VISIBLE);
            selectedTitles = new ArrayList<>();
            for (HistoryEntry record : allRecords)
            {
                record.selected = false;
            }
        } else
            {
            selectModeButton.setVisibility(View.VISIBLE);
            cancelSelectButton.setVisibility(View.GONE);
            deleteSelectedButton.setVisibility(View.GONE);
        }
        try
        {
            // Any exception from notifyDataSetChanged() is swallowed so the header count and paging below still
            // update.
            adapter.notifyDataSetChanged();
        } catch (Exception ignored)
        {

        }

        int totalRecords = allRecords.size();
        // The header shows the total record count, not the count on the current page, for example
        // "(120)".
        recordCountText.setText("("+totalRecords+")");
        // 计算页数，保持与分页逻辑一致。
        if (totalRecords > 1)
        {
            // Ceiling division by the page size: 120 records give 119 / 50 + 1 = 3 pages, 100 give
            // 2 and 51 give 2; zero or one record takes the else branch and gives 1.
            totalPages = (totalRecords - 1) / PAGE_SIZE + 1;
        } else
            {
            totalPages = 1;
        }
        // Snaps to the last page once the page start runs past the data: with 30 records left
        // while on page 3, 3 * 50 = 150 > 30, so currentPage becomes 1. On page 2 of 100 records,
        // 100 is not greater than 100, so the page stays.
        if (currentPage * PAGE_SIZE > totalRecords)
        {
            currentPage = totalPages;
        }
        // 选择模式下或不超过 50 条时不显示分页条。
        if (!isSelectMode && totalRecords > PAGE_SIZE)
        {
            pageContainer.setVisibility(View.VISIBLE);
            pageIndicatorText.setText(currentPage+" / "+totalPages);
        }else
            {
            pageContainer.setVisibility(View.GONE);
        }
    }

    // 返回键退出选择模式
    @Override
    public final void onBackPressed()
    {
        // In selection mode, back only leaves that mode and redraws; otherwise the activity
        // handles back normally.
        if (isSelectMode)
        {
            isSelectMode = false;
            refresh();
        } else
            {
            super.onBackPressed();
        }
    }

    // 历史列表适配器：按页切片渲染。
    public final class HistoryAdapter extends RecyclerView.Adapter
    {
        public final List<HistoryEntry> items;
        public HistoryAdapter(List<HistoryEntry> items)
        {
            this.items = items;
        }

        @Override
        public final int getItemCount()
        {
            // With 50 or fewer records, all of them show on a single page. Above that, a page
            // other than the last shows 50 rows and the last page shows the rest: 120 records on
            // page 3 of 3 give 120 - 2 * 50 = 20 rows.
            int size = items.size();
            if (size > PAGE_SIZE)
            {
                if (currentPage == totalPages)
                {
                    // 最后一页显示剩余的条数。
                    size -= (currentPage - 1) * PAGE_SIZE;
                } else
                    {
                    size = PAGE_SIZE;
                }
            }
            return size;
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
            HistoryViewHolder viewHolder = (HistoryViewHolder) viewholder;
            // Turns the row within the page into an index in the whole list: row 5 on page 3 reads
            // items.get(105), and position keeps that absolute index.
            int index = (currentPage - 1) * PAGE_SIZE + i;
            HistoryEntry historyEntry = items.get(index);
            // 绑定单条历史记录。
            viewHolder.entry = historyEntry;
            viewHolder.position = index;
            // time and form are stored as strings; a non-numeric value makes parseLong or parseInt
            // throw NumberFormatException here.
            String strTime = UiHelper.formatTime(Long.parseLong(historyEntry.time));
            viewHolder.dateText.setText(strTime);
            String content = QrFormatInfo.getTypeLabel(HisActivity.this.resources, Integer.parseInt(viewHolder.entry.form))+": "+viewHolder.entry.content;
            // Long labels are cut to 27 characters plus "...", so the shown text never exceeds 30
            // characters.
            if (content.length() > 30)
            {
                content = content.substring(0, 27)+"...";
            }
            viewHolder.optText.setText(content);

            // 格式为 1、2、4、8 时使用二维码图标，否则使用条码图标
            if (historyEntry.ctype.equals("1") || historyEntry.ctype.equals("2") ||
                    historyEntry.ctype.equals("4") || historyEntry.ctype.equals("8"))
            {
                viewHolder.itemImage.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_qr_vip, null));
            } else
                {
                viewHolder.itemImage.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_barcode_vip, null));
            }
            viewHolder.refreshOptIcon();
        }
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.holder_his_item, recyclerView, false));
        }
    }

    /**
     * Holds the views of one history row and its bound entry; entry and position are assigned by
     * onBindViewHolder each time the holder is reused.
     */
    public final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public HistoryEntry entry;
        public int position;
        public final ImageView itemImage;
        public final ImageView optIcon;
        public final TextView dateText;
        public final TextView optText;

        public HistoryViewHolder(View view)
        {
            super(view);
            View linearLayout = view.findViewById(R.id.his_item);
            itemImage = view.findViewById(R.id.his_item_img);
            optIcon = view.findViewById(R.id.his_item_opt);
            dateText = view.findViewById(R.id.his_item_date);
            optText = view.findViewById(R.id.his_item_o);
            // The row body and the selection icon share HisItemClick with indices 0 and 1, and a
            // long press on the row goes to HisItemLongClick.
            linearLayout.setOnClickListener(new HisItemClick(this,0));
            linearLayout.setOnLongClickListener(new HisItemLongClick(this));
            optIcon.setOnClickListener(new HisItemClick(this,1));
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        public final void refreshOptIcon()
        {
            // Outside selection mode the icon is hidden; inside it, ic_baseline_round_vip marks a
            // selected entry and ic_baseline_round an unselected one.
            if (isSelectMode)
            {
                if (entry.selected)
                {
                    optIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_round_vip, null));
                } else
                    {
                    optIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_round, null));
                }
                optIcon.setVisibility(View.VISIBLE);
            } else
                {
                optIcon.setVisibility(View.GONE);
            }
        }
    }
}
