package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

// 按位置设置 FAB 的水平平移。
public final class FabTranslateListener extends FloatingActionButton.a_2 {
    public final BottomAppBar bottomBar;
    public final int position;

    public FabTranslateListener(BottomAppBar bottomAppBar, int i) {
        this.bottomBar = bottomAppBar;
        this.position = i;
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButton.a_2
    public final void a(FloatingActionButton fab) {
        // The position is fixed when the listener is built. Each call recomputes the X translation
        // from the bar using that same value.
        fab.setTranslationX(this.bottomBar.t(this.position));
        FloatingActionButton.a_2 listener = new FloatingActionButton.a_2() {
            @Override // com.google.android.material.floatingactionbutton.FloatingActionButton.a_2
            public final void b() {
            }
        };
        fab.k(listener, true);
    }
}
