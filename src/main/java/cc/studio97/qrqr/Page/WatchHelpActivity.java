/*
 * Shows the watch help layout, whose only interaction is the header close image, handled by
 * ButtonClickListener with code 3.
 */
package cc.studio97.qrqr.Page;

import android.os.Bundle;
import android.widget.ImageView;

import cc.studio97.qrqr.R;

import app.listener.ButtonClickListener;
import app.settings.BaseActivity;

public class WatchHelpActivity extends BaseActivity {
    public final static int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_help);
        ImageView close = findViewById(R.id.help_head_close);
        close.setOnClickListener(new ButtonClickListener(this, 3));
    }
}
