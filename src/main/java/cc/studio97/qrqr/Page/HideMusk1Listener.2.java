package cc.studio97.qrqr.Page;

import android.view.View;
import android.view.animation.Animation;

public final class HideMusk1Listener implements Animation.AnimationListener {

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
