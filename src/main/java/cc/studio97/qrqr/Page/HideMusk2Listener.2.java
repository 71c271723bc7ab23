package cc.studio97.qrqr.Page;

import android.view.View;
import android.view.animation.Animation;

public final class HideMusk2Listener implements Animation.AnimationListener {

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
