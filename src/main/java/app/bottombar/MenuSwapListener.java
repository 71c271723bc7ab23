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

    public MenuSwapListener(BottomAppBar bottomBar, ActionMenuView menuView, int position, boolean showMenu) {
        this.bottomBar = bottomBar;
        this.menuView = menuView;
        this.position = position;
        this.showMenu = showMenu;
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
        int pendingMenuResId = bottomBar.pendingMenuResId;
        boolean menuReplaced = pendingMenuResId != 0;
        // 有待加载的菜单资源时，先清空当前菜单再加载。
        if (pendingMenuResId != 0) {
            // pendingMenuResId is zeroed before loading so a pending id is applied only once. A
            // value of 0 means nothing is pending.
            bottomBar.pendingMenuResId = 0;
            bottomBar.getMenu().clear();
            bottomBar.inflateMenu(pendingMenuResId);
        }
        // Runs even when no menu was loaded; menuReplaced tells translateActionMenuView which case
        // happened.
        bottomBar.translateActionMenuView(menuView, position, showMenu, menuReplaced);
    }
}
