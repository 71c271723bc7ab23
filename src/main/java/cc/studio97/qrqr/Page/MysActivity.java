/*
 * Shows the saved "my" records in a two-column grid where each tile renders its code as a bitmap,
 * with drag support through ItemTouchHelper and MysMoveCallback. The header buttons go to
 * MysClickListener with codes 0 to 2, and each tile's body and option icon go to
 * MysItemClickListener with codes 0 and 1. editMode switches the header between the edit button
 * and the option/delete pair and shows a selection icon on each tile. refreshView is the common
 * sync step: it applies the mode, redraws the list and updates the count. Results from screens
 * opened through resultLauncher are handled by MysResultCallback.
 */
package cc.studio97.qrqr.Page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cc.studio97.qrqr.R;

import java.util.ArrayList;
import java.util.List;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.qr.QrBitmapBuilder;
import app.qr.QrFormatInfo;
import app.settings.BaseActivity;
import app.settings.UiHelper;

import app.listener.MysClickListener;
import app.listener.MysItemClickListener;
import app.listener.MysResultCallback;

import androidx.activity.result.contract.ActivityResultContracts;

public class MysActivity extends BaseActivity {

    /**
     * Base value for the click codes given to MysClickListener and MysItemClickListener.
     */
    public static final int DEFAULT_CODE = 0;

    // 顶部按钮
    public ImageView editButton;
    /**
     * Option and delete buttons show only in edit mode; the edit button only outside it.
     */
    public ImageView optButton;
    public ImageView deleteButton;

    // 已选择的Item
    public ArrayList<String> selected;
    // 当前是否是编辑模式
    public boolean editMode;
    // 震动
    public Vibrator vibrator;


    /**
     * Shows the number of records in parentheses.
     */
    public TextView countText;

    // Recycler 相关
    public RecyclerView recyclerView;
    /**
     * Wraps the records list itself, so changes to records appear after the adapter is notified.
     */
    public ItemAdapter adapter;
    // 所有记录
    public ArrayList<HistoryEntry> records;
    // 跳转回调注册
    public ActivityResultLauncher<Intent> resultLauncher;

    public HistoryDb recordStore;
    /**
     * One bitmap builder shared by every tile.
     */
    public QrBitmapBuilder qrGenerator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mys);
        UiHelper.setStatusBarStyle(context, resources, R.color.black,false);

        // 数据库
        recordStore = HistoryDb.getInstance(context);
        // 二维码生成
        qrGenerator = new QrBitmapBuilder(resources);
        // 震动
        vibrator = (Vibrator) this.getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        // 历史记录
        records = recordStore.queryAll("my",true);
        // 默认没有选中的Item
        selected = new ArrayList<>();
        // 显示模式
        editMode = false;

        // registerForActivityResult has to run during creation, before the activity is started, so
        // the launcher is set up here rather than when it is first used.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        resultLauncher = registerForActivityResult(contract, new MysResultCallback(this));

        editButton = findViewById(R.id.mys_head_edit);
        optButton = findViewById(R.id.mys_head_opt);
        deleteButton = findViewById(R.id.mys_head_del);
        countText = findViewById(R.id.mys_head_num);
        recyclerView = findViewById(R.id.mys_rv);
        // Two tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Codes 0, 1 and 2 map to the edit, option and delete buttons.
        editButton.setOnClickListener(new MysClickListener(this, DEFAULT_CODE));
        optButton.setOnClickListener(new MysClickListener(this, DEFAULT_CODE + 1));
        deleteButton.setOnClickListener(new MysClickListener(this, DEFAULT_CODE + 2));

        adapter = new ItemAdapter(records);
        recyclerView.setAdapter(adapter);

        // 启动拖拽：把拖拽助手绑定到列表
        MysMoveCallback mysMoveCallback = new MysMoveCallback(this);
        // Binds the drag helper to the list so MysMoveCallback receives the item move events.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mysMoveCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        refreshView();
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    public final void refreshView() {
        // In edit mode each call clears the selection list and every record's selected flag, so
        // calling this while already editing drops the current choices.
        if (editMode) {
            editButton.setVisibility(View.GONE);
            optButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);

            selected = new ArrayList<>();
            for (HistoryEntry record : records) {
                record.selected = false;
            }
        } else {
            editButton.setVisibility(View.VISIBLE);
            optButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        // Any exception from the redraw is ignored so the count label below still updates.
        try{
            adapter.notifyDataSetChanged();
        }catch (Exception ignored){

        }
        int len = records.size();
        // e.g. 5 records show as "(5)".
        countText.setText("(" + len + ")");
    }

    @Override
    public final void onBackPressed() {
        // Back first leaves edit mode and redraws; only outside edit mode does it close the
        // screen.
        if (editMode) {
            editMode = false;
            refreshView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Inner, not static, so it can read editMode, resources and qrGenerator from the activity.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {

        public final TextView titleText;
        public final ImageView typeImage;
        public final ImageView optImage;

        /**
         * Record shown by this tile, set on each bind and read by refreshOptIcon.
         */
        public HistoryEntry item;

        public ItemHolder(View itemView) {
            super(itemView);
            FrameLayout itemLayout = itemView.findViewById(R.id.mys_item);
            typeImage = itemView.findViewById(R.id.mys_item_img);
            optImage = itemView.findViewById(R.id.mys_item_opt);
            titleText = itemView.findViewById(R.id.mys_item_title);

            // Listeners get the holder, so they reach the bound record through item; code 0 is the
            // tile, code 1 the option icon.
            itemLayout.setOnClickListener(new MysItemClickListener(this, DEFAULT_CODE));
            optImage.setOnClickListener(new MysItemClickListener(this, DEFAULT_CODE + 1));
        }

        public void bind(HistoryEntry item) {
            this.item = item;
            String title = item.title;
            titleText.setText(title);
            // Types "1", "2", "4" and "8" get the QR icon and every other type the barcode icon;
            // the setImageBitmap call further down then sets the tile image again.
            if (item.ctype.equals("1") || item.ctype.equals("2")
                    || item.ctype.equals("4") || item.ctype.equals("8")) {
                typeImage.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_qr, null));
            } else {
                typeImage.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_barcode, null));
            }
            refreshOptIcon();


            // ctype must hold a number; a non-numeric value makes parseInt throw.
            int codeType = Integer.parseInt(this.item.ctype);
            // Size for this code type at scale 0.8.
            int[] codeSize = QrFormatInfo.getBitmapSize(codeType, 0.8F);

            // The bitmap is rebuilt on each bind, including when a recycled holder is rebound.
            Bitmap codeBitmap = qrGenerator.buildBitmap(this.item.content, Integer.parseInt(this.item.ctype), codeSize);
            typeImage.setImageBitmap(codeBitmap);

        }

        @SuppressLint("UseCompatLoadingForDrawables")
        public final void refreshOptIcon() {
            if (editMode) {
                if (item.selected) {
                    optImage.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_round_vip, null));
                } else {
                    optImage.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_round, null));
                }
                optImage.setVisibility(View.VISIBLE);
            } else {
                optImage.setVisibility(View.GONE);
            }
        }

    }

    // 适配器
    public final class ItemAdapter extends RecyclerView.Adapter {

        /**
         * Same list object as records.
         */
        public final List<HistoryEntry> items;

        public ItemAdapter(List<HistoryEntry> items) {
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_mys_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever creates ItemHolder.
            ItemHolder holder = (ItemHolder) viewHolder;
            HistoryEntry item = items.get(position);
            holder.bind(item);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
    }

}
