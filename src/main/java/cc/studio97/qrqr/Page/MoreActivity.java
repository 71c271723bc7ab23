/*
 * Runs a camera scanning screen built on the HMS Scan Kit RemoteView, which fills a container and
 * scans inside a box computed from the screen size. Scan results go to a ScanResultCallback, and
 * the collected items live in the static Store.items list, which is emptied on each onCreate.
 * Every activity lifecycle call is forwarded to the scan view. Pressing back leaves normally when
 * nothing was collected, or opens QrActivity with the batch flags and finishes this screen. Two
 * static listener classes hide the two mask views when their animations end.
 */
package cc.studio97.qrqr.Page;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.studio97.qrqr.R;

import com.huawei.hms.hmsscankit.RemoteView;

import java.util.ArrayList;

import app.history.HistoryDb;
import app.history.Store;
import app.listener.MoreClickListener;
import app.listener.ScanResultCallback;
import app.qr.SoundPlayer;
import app.settings.BaseActivity;
import app.settings.DeferredTask;
import app.settings.UiHelper;

public class MoreActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * Mask views made visible on each resume; HideMusk1Listener and HideMusk2Listener hide them
     * when their animations end.
     */
    public View musk1;
    public View musk2;

    public TextView hintText;
    public TextView countText;
    public ImageView logoImage;

    public FrameLayout scanContainer;
    public RemoteView scanView;

    /**
     * Read from prefs.getMaxCount in onCreate.
     */
    public int historyLimit;
    public boolean singleScan;
    /**
     * Pixel height of the scan box, computed in onCreate.
     */
    public int scanHeight;

    public HistoryDb recordStore;
    public SoundPlayer soundPlayer;

    // 手电筒相关
    public boolean lightOn;
    /**
     * Starts hidden in onCreate; tapping it goes to MoreClickListener with code 1.
     */
    public ImageView doneButton;
    public FrameLayout lightButton;
    public ImageView lightImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        UiHelper.setStatusBarStyle(context, resources, R.color.item2, true);

        // 数据库
        recordStore = HistoryDb.getInstance(context);

        // 播放器
        soundPlayer = SoundPlayer.getInstance(context);

        // 默认关灯
        lightOn = false;
        // A missing "only" preference counts as 1, so singleScan defaults to true.
        singleScan = prefs.prefs.getInt("only",1) == 1;
        // 历史记录上限
        historyLimit = prefs.getMaxCount();

        // 初始化扫码结果
        Store.items = new ArrayList<>();

        scanContainer = findViewById(R.id.more_eye);
        countText = findViewById(R.id.more_num);
        logoImage = findViewById(R.id.more_logo);

        doneButton = findViewById(R.id.more_done);
        musk1 = findViewById(R.id.more_musk_1);
        musk2 = findViewById(R.id.more_musk_2);
        hintText = findViewById(R.id.more_get);
        TextView typeText = findViewById(R.id.more_type);

        // 手电筒
        lightButton = findViewById(R.id.more_light_button);
        lightImage = findViewById(R.id.more_light_img);

        // 隐藏按钮
        hintText.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);

        // 初始化手电筒
        lightButton.setOnClickListener(new MoreClickListener(this,0));
        doneButton.setOnClickListener(new MoreClickListener(this,1));
        // 扫码布局
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // Header
        int headerHeight = (int)(77 * density);

        // Eye
        scanHeight = (height - headerHeight) /3 * 2;

        Rect rect = new Rect();
        int centerX = width / 2;
        // Box is 330 dp wide, centered, e.g. width 1080 at density 3 gives 990 / 2 = 495, so left
        // 45 and right 1035.
        int halfScanWidth = (int)(330 * density) / 2;
        rect.left = centerX - halfScanWidth;
        rect.right = centerX + halfScanWidth;
        // Box starts right under the header and spans scanHeight.
        rect.top = headerHeight;
        rect.bottom = headerHeight + scanHeight;

        // 初始化扫码模块
        this.scanView = new RemoteView.Builder()
                .setContext(context)
                .setBoundingBox(rect)
                .setContinuouslyScan(false)
                .setFormat(0)
                .build();

        // Code 0 tells the shared callback class which screen is using it.
        ScanResultCallback scanResultCallback = new ScanResultCallback(this, 0);

        // 设置扫码回调
        scanView.setOnResultCallback(scanResultCallback);
        // The scan view gets the creation state here and then every later lifecycle call below.
        scanView.onCreate(savedInstanceState);

        // Scan view fills its container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scanContainer.addView(scanView, layoutParams);
    }

    /**
     * Shows the text, then fades it with the hide animation stretched to 2800 ms and removes it
     * from layout when the animation ends; each call loads a fresh animation.
     */
    public final void showHint(String text) {
        hintText.setText(text);
        Animation hideAnimation = AnimationUtils.loadAnimation(context, R.anim.hide);
        hideAnimation.setDuration(2800);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                hintText.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hintText.setVisibility(View.VISIBLE);
        hintText.startAnimation(hideAnimation);
    }

    @Override
    public final void onBackPressed() {
        // Empty result list means a plain back; otherwise the batch is shown in QrActivity with
        // QR_MORE true and QR_START 0, and this screen finishes so back does not return to it.
        if(Store.items.size() == 0){
            super.onBackPressed();
        }else{
            Intent intent = new Intent(context, QrActivity.class);
            intent.putExtra("QR_MORE", true);
            intent.putExtra("QR_START", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        scanView.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // 显示动画
        musk1.setVisibility(View.VISIBLE);
        musk2.setVisibility(View.VISIBLE);
        // Masks are re-shown on every resume, then DeferredTask with code 1 runs on this thread's
        // looper 250 ms later.
        new Handler().postDelayed(new DeferredTask(1,this), 250);

        scanView.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pause, stop and destroy go to the scan view after the activity's own handling.
        scanView.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        scanView.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        scanView.onDestroy();
    }

/**
 * Holds the activity so it can remove musk1 from layout when its animation finishes; start and
 * repeat do nothing.
 */
public static final class HideMusk1Listener implements Animation.AnimationListener {
    public final MoreActivity activity;
    public HideMusk1Listener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.musk1.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}

/**
 * Same as HideMusk1Listener but removes musk2.
 */
public static final class HideMusk2Listener implements Animation.AnimationListener {
    public final MoreActivity activity;
    public HideMusk2Listener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation ignored) {
    }

    @Override
    public final void onAnimationEnd(Animation ignored) {
        activity.musk2.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
}
