// Stand-in for Material's BottomAppBar: a Toolbar with the members app.bottombar calls.
package com.google.android.material.bottomappbar;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

/** FAB alignment modes, as the callers pass them: 0 centre, 1 end. */
public class BottomAppBar extends Toolbar {
    private static final int FAB_ALIGNMENT_END = 1;

    /** The running FAB-move animation, or null. */
    public Animator modeAnimator;
    /** The running menu animation, or null. */
    public Animator menuAnimator;
    /** A menu resource waiting to be loaded, 0 for none. */
    public int pendingMenuResId;

    public BottomAppBar(Context context) {
        super(context);
    }

    /**
     * Only Toolbar's attributes are read here; Material's BottomAppBar also reads its own, such as
     * fabAlignmentMode and the cradle sizes.
     */
    public BottomAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places the menu: with the FAB attached at the end it moves to the start edge, otherwise it
     * stays where the bar laid it out.
     */
    public void translateActionMenuView(ActionMenuView menuView, int fabAlignmentMode, boolean fabAttached, boolean menuReplaced) {
        float x = 0f;
        if (fabAlignmentMode == FAB_ALIGNMENT_END && fabAttached) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            x = rtl ? (getWidth() - getPaddingRight()) - menuView.getRight() : getPaddingLeft() - menuView.getLeft();
        }
        menuView.setTranslationX(x);
    }

    /** The FAB's X translation from the bar's centre: 0 when centred, near the end edge at mode 1. */
    public float getFabTranslationX(int fabAlignmentMode) {
        if (fabAlignmentMode != FAB_ALIGNMENT_END) return 0f;
        float x = (getWidth() - getHeight()) / 2f;
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -x : x;
    }
}
