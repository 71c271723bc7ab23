package cc.studio97.qrqr.Page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.d_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cc.studio97.qrqr.R;

import gesture.GestureHelper;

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

import contract.StartActivityContract;

/**
 * Grid of saved "my" history entries. An edit mode lets entries be checked for the option and
 * delete buttons.
 */
public class MysActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    // 顶部按钮
    public ImageView editButton;
    public ImageView optButton;
    public ImageView deleteButton;

    // 已选择的Item
    public ArrayList<HistoryEntry> selected;
    // 当前是否是编辑模式
    public boolean editMode;
    // 震动
    public Vibrator vibrator;


    public TextView countText;

    // Recycler 相关
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    // 所有记录
    public ArrayList<HistoryEntry> records;
    // 跳转回调注册
    public d_2 resultLauncher;

    public HistoryDb recordStore;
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

        StartActivityContract contract = new StartActivityContract();
        resultLauncher = n(new MysResultCallback(this), contract);

        editButton = findViewById(R.id.mys_head_edit);
        optButton = findViewById(R.id.mys_head_opt);
        deleteButton = findViewById(R.id.mys_head_del);
        countText = findViewById(R.id.mys_head_num);
        recyclerView = findViewById(R.id.mys_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager();
        recyclerView.setLayoutManager(gridLayoutManager);

        // Codes: 0 edit, 1 option, 2 delete.
        editButton.setOnClickListener(new MysClickListener(this, DEFAULT_CODE));
        optButton.setOnClickListener(new MysClickListener(this, DEFAULT_CODE + 1));
        deleteButton.setOnClickListener(new MysClickListener(this, DEFAULT_CODE + 2));

        adapter = new ItemAdapter(records);
        recyclerView.setAdapter(adapter);

        // 启动拖拽：把拖拽助手绑定到列表
        MysMoveCallback mysMoveCallback = new MysMoveCallback(this);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mysMoveCallback);
        RecyclerView target = recyclerView;
        RecyclerView oldView = mItemTouchHelper.p;
        if (oldView != target) {
            RecyclerView.OnItemTouchListener touchListener = mItemTouchHelper.x;
            if (oldView != null) {
                // 先从旧列表上解绑
                oldView.W(mItemTouchHelper);
                RecyclerView attached = mItemTouchHelper.p;
                attached.o.remove(touchListener);
                if (attached.p == touchListener) {
                    attached.p = null;
                }
                ArrayList childListeners = mItemTouchHelper.p.A;
                if (childListeners != null) {
                    childListeners.remove(mItemTouchHelper);
                }
                ArrayList recoverAnimations = mItemTouchHelper.n_2;
                int size = recoverAnimations.size();
                while (--size >= 0) {
                    RecyclerView.ViewHolder holder = ((ItemTouchHelper.RecoverAnimation) recoverAnimations.get(0)).e;
                    mItemTouchHelper.k.getClass();
                    ItemTouchHelper.Callback.a(holder);
                }
                recoverAnimations.clear();
                mItemTouchHelper.u = null;
                VelocityTracker velocityTracker = mItemTouchHelper.r;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    mItemTouchHelper.r = null;
                }
                ItemTouchHelper.ItemTouchHelperGestureListener gestureListener = mItemTouchHelper.w;
                if (gestureListener != null) {
                    gestureListener.a = false;
                    mItemTouchHelper.w = null;
                }
                if (mItemTouchHelper.v != null) {
                    mItemTouchHelper.v = null;
                }
            }
            mItemTouchHelper.p = target;
            if (target != null) {
                Resources viewResources = target.getResources();
                viewResources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                viewResources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                // The touch slop is taken from the list's own context.
                mItemTouchHelper.o = ViewConfiguration.get(mItemTouchHelper.p.getContext()).getScaledTouchSlop();
                mItemTouchHelper.p.g(mItemTouchHelper);
                mItemTouchHelper.p.o.add(touchListener);
                RecyclerView attached = mItemTouchHelper.p;
                if (attached.A == null) {
                    attached.A = new ArrayList<>();
                }
                attached.A.add(mItemTouchHelper);
                mItemTouchHelper.w = mItemTouchHelper.new ItemTouchHelperGestureListener();
                mItemTouchHelper.v = new GestureHelper(mItemTouchHelper.p.getContext(), mItemTouchHelper.w);
            }
        }

        refreshView();
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    public final void refreshView() {
        if (editMode) {
            editButton.setVisibility(View.GONE);
            optButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);

            selected = new ArrayList<>();
            for (HistoryEntry record : records) {
                record.checked = false;
            }
        } else {
            editButton.setVisibility(View.VISIBLE);
            optButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        try{
            adapter.c();
        }catch (Exception ignored){

        }
        int len = records.size();
        countText.setText("(" + len + ")");
    }

    @Override
    public final void onBackPressed() {
        // Back leaves edit mode first and closes the screen only from display mode.
        if (editMode) {
            editMode = false;
            refreshView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Row view. Code 0 is a tap on the row, code 1 a tap on the check icon.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {

        public final TextView titleText;
        public final ImageView typeImage;
        public final ImageView optImage;

        public HistoryEntry item;

        public ItemHolder(View itemView) {
            super(itemView);
            FrameLayout itemLayout = itemView.findViewById(R.id.mys_item);
            typeImage = itemView.findViewById(R.id.mys_item_img);
            optImage = itemView.findViewById(R.id.mys_item_opt);
            titleText = itemView.findViewById(R.id.mys_item_title);

            itemLayout.setOnClickListener(new MysItemClickListener(this, DEFAULT_CODE));
            optImage.setOnClickListener(new MysItemClickListener(this, DEFAULT_CODE + 1));
        }

        /**
         * A new code bitmap is built on every bind, including when a holder is reused while
         * scrolling.
         */
        public void bind(HistoryEntry item) {
            this.item = item;
            String title = item.title;
            titleText.setText(title);
            if (item.type.equals("1") || item.type.equals("2")
                    || item.type.equals("4") || item.type.equals("8")) {
                typeImage.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_qr, null));
            } else {
                typeImage.setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_barcode, null));
            }
            refreshOptIcon();


            // type must be a decimal integer string, or parseInt throws NumberFormatException. The
            // bitmap is sized at 0.8 scale for its type.
            int codeType = Integer.parseInt(this.item.type);
            int[] codeSize = QrFormatInfo.getBitmapSize(codeType, 0.8F);

            Bitmap codeBitmap = qrGenerator.buildBitmap(this.item.content, Integer.parseInt(this.item.type), codeSize);
            typeImage.setImageBitmap(codeBitmap);

        }

        @SuppressLint("UseCompatLoadingForDrawables")
        public final void refreshOptIcon() {
            if (editMode) {
                if (item.checked) {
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

        public final List<HistoryEntry> items;

        public ItemAdapter(List<HistoryEntry> items) {
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder e(RecyclerView parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_mys_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public final void d(RecyclerView.ViewHolder viewHolder, int position) {
            ItemHolder holder = (ItemHolder) viewHolder;
            HistoryEntry item = items.get(position);
            holder.bind(item);
        }

        @Override
        public final int a() {
            return items.size();
        }
    }

}
