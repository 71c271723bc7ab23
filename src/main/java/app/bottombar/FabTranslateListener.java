/*
 * Repositions a floating action button while it is hidden: once hiding completes, onHidden sets
 * its horizontal translation to the offset the bottom bar computes for the stored position, then
 * shows it again.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

// 按位置设置 FAB 的水平平移。
public final class FabTranslateListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomBar;
    public final int position;

    public FabTranslateListener(BottomAppBar bottomBar, int position) {
        this.bottomBar = bottomBar;
        this.position = position;
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButton.OnVisibilityChangedListener
    public final void onHidden(FloatingActionButton fab) {
        fab.setTranslationX(bottomBar.getFabTranslationX(position));
        // The listener passed to show() has an empty onShown, so nothing more runs once the button
        // is visible.
        fab.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override // com.google.android.material.floatingactionbutton.FloatingActionButton.OnVisibilityChangedListener
            public final void onShown(FloatingActionButton fab) {
            }
        });
    }
}
