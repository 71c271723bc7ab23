/*
 * Runs the camera scanner: once the stored step check passes, it places a RemoteView inside the
 * scan_eye container with a bounding box sized from the screen and forwards each lifecycle
 * callback to it. Scan results go to ScanResultCallback with mode 2 and light taps to
 * ButtonClickListener with action 1, after the history store, sound player, flashOn and
 * historyLimit are set up. On every resume both masks are shown and a DeferredTask runs 250 ms
 * later; the nested listeners hide each mask when an animation they are attached to ends.
 */
package cc.studio97.qrqr.Page;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.history.HistoryDb;
import app.listener.ButtonClickListener;
import app.listener.ScanResultCallback;
import app.qr.SoundPlayer;
import app.settings.BaseActivity;
import app.settings.DeferredTask;
import app.settings.UiHelper;

import cc.studio97.qrqr.R;

import com.huawei.hms.hmsscankit.RemoteView;

public class ScanActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public int frameHeight;
    public int historyLimit;

    public FrameLayout eyeContainer;
    public View musk1;
    public View musk2;
    public RemoteView remoteView;
    public FrameLayout lightButton;
    public ImageView lightImage;

    public HistoryDb historyStore;
    public SoundPlayer soundPlayer;
    public boolean flashOn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        UiHelper.setStatusBarStyle(context, resources, R.color.item2, true);

        // A stored step of 0 ends the activity with a toast before any setup, leaving remoteView
        // and the view fields null.
        if (prefs.getStep() == 0) {
            UiHelper.showShortToast(context, "未同意隐私政策");
            finish();
        } else {
            historyStore = HistoryDb.getInstance(context);
            soundPlayer = SoundPlayer.getInstance(context);
            flashOn = false;
            historyLimit = prefs.getMaxCount();

            eyeContainer = findViewById(R.id.scan_eye);
            musk1 = findViewById(R.id.scan_musk_1);
            musk2 = findViewById(R.id.scan_musk_2);

            lightButton = findViewById(R.id.scan_light_button);
            lightImage = findViewById(R.id.scan_light_img);
            lightButton.setOnClickListener(new ButtonClickListener(this, 1));

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float densityRate = displayMetrics.density;

            int screenWidth = displayMetrics.widthPixels;
            // The header height and box width are given in dp and converted with the display
            // density.
            int headHeight = (int) (77.0F * densityRate);

            // Division happens before the multiply. Example: density 3 on a 2400 px tall screen
            // gives headHeight 231 and frameHeight (2169 / 3) * 2 = 1446.
            frameHeight = (displayMetrics.heightPixels - headHeight) / 3 * 2;

            Rect rect = new Rect();
            int middleX = screenWidth / 2;
            // Half the 330 dp box width, so the box is centred horizontally. Example: density 3
            // and a 1080 px wide screen give viewSize 495, left 45 and right 1035, with top 231
            // and bottom 1677.
            int viewSize = (int) (330.0F * densityRate) / 2;
            rect.left = middleX - viewSize;
            rect.right = middleX + viewSize;
            rect.top = headHeight;
            rect.bottom = headHeight + frameHeight;

            remoteView = new RemoteView.Builder().setContext(context).setBoundingBox(rect)
                    .setContinuouslyScan(false).setFormat(0).build();
            remoteView.setOnResultCallback(new ScanResultCallback(this, 2));
            // From here the scanner view receives the same lifecycle calls as the activity,
            // starting with onCreate and its saved state.
            remoteView.onCreate(savedInstanceState);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            eyeContainer.addView(remoteView, params);

        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // No scanner view exists when the activity finished early in onCreate
        if (remoteView != null) {
            remoteView.onDestroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    public final void onResume() {

        super.onResume();
        musk1.setVisibility(View.VISIBLE);
        musk2.setVisibility(View.VISIBLE);

        // The Handler is created on the main thread, so DeferredTask with code 2 runs there 250 ms
        // after both masks were made visible.
        new Handler().postDelayed(new DeferredTask(2, this), 250L);

        remoteView.onResume();

    }

    @Override
    public final void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        remoteView.onStop();
    }

/**
 * Sets musk1 to GONE when the animation it listens to ends; start and repeat are ignored.
 */
public static final class HideMusk1Listener implements Animation.AnimationListener {

    public final ScanActivity activity;

    public HideMusk1Listener(ScanActivity activity) {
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
 * Sets musk2 to GONE when its animation ends, matching HideMusk1Listener for the other mask.
 */
public static final class HideMusk2Listener implements Animation.AnimationListener {

    public final ScanActivity activity;

    public HideMusk2Listener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.musk2.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
}
