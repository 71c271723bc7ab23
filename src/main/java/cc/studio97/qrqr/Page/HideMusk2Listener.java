package cc.studio97.qrqr.Page;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides musk2 once its animation ends, so it stays gone after the animation finishes.
 */
public final class HideMusk2Listener implements Animation.AnimationListener {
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
