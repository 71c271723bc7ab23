package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

// 动画结束时清除底栏保存的菜单动画引用。
public final class MenuResetListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;

    public MenuResetListener(BottomAppBar bottomAppBar) {
        this.bottomBar = bottomAppBar;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationStart(Animator animation) {
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animation) {
        // An Animator calls onAnimationEnd after a cancel as well, so menuAnimator is cleared on both
        // paths.
        bottomBar.menuAnimator = null;
    }
}
