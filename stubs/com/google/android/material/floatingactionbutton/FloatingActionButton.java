// Stand-in for Material's FloatingActionButton: an ImageButton with the minified members app.bottombar calls.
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

    /** Shows the button, then tells {@code listener} (if any) through {@link a_2#b()}. */
    public void k(a_2 listener, boolean fromUser) {
        setVisibility(VISIBLE);
        if (listener != null) listener.b();
    }

    /** Visibility listener (minified name): {@code a} when hidden, {@code b} when shown. Both do nothing by default. */
    public abstract static class a_2 {
        public void a(FloatingActionButton fab) {
        }

        public void b() {
        }
    }
}
