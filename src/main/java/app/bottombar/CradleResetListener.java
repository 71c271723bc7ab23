package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

// 动画结束时清除底栏保存的动画引用。
public final class CradleResetListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;

    public CradleResetListener(BottomAppBar bottomAppBar) {
        this.bottomBar = bottomAppBar;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animation) {
        // onAnimationEnd also runs after a cancel, so modeAnimator is set back to null whether the
        // animation finished or was cancelled.
        bottomBar.modeAnimator = null;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationStart(Animator animation) {
    }
}
