package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

// 动画未被取消时，结束后替换待加载的菜单并更新菜单视图。
public final class MenuSwapListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;
    public final int position;
    public final boolean showMenu;

    public MenuSwapListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int i, boolean z) {
        this.bottomBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.position = i;
        this.showMenu = z;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationCancel(Animator animation) {
        // onAnimationEnd still fires after a cancel, and this flag makes it skip the swap. It is
        // never reset, so one instance serves one animation.
        this.cancelled = true;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animation) {
        if (this.cancelled) {
            return;
        }
        BottomAppBar bottomAppBar = this.bottomBar;
        int previousNavigationIconResId = bottomAppBar.R;
        boolean menuReplaced = previousNavigationIconResId != 0;
        // 有待加载的菜单资源时，先清空当前菜单再加载。
        if (previousNavigationIconResId != 0) {
            // R is zeroed before loading so a pending id is applied only once. A value of 0 means
            // nothing is pending.
            bottomAppBar.R = 0;
            bottomAppBar.getMenu().clear();
            bottomAppBar.k(previousNavigationIconResId);
        }
        // Runs even when no menu was loaded; menuReplaced tells v which case happened.
        bottomAppBar.v(this.menuView, this.position, this.showMenu, menuReplaced);
    }
}
