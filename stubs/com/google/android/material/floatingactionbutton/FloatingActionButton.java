// Stand-in for Material's FloatingActionButton: an ImageButton with the members app.bottombar calls.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the button, then tells {@code listener} (if any) through {@link OnVisibilityChangedListener#onShown}. */
    public void show(OnVisibilityChangedListener listener) {
        // Shown at once, with onShown called inside this call; Material animates the show and
        // calls onShown when it ends.
        setVisibility(VISIBLE);
        if (listener != null) listener.onShown(this);
    }

    /** Told when the button has been shown or hidden. Both do nothing by default. */
    public abstract static class OnVisibilityChangedListener {
        public void onShown(FloatingActionButton fab) {
        }

        public void onHidden(FloatingActionButton fab) {
        }
    }
}
