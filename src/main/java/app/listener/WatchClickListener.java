/*
 * Routes clicks on the watch screen by mode: 0 closes WatchActivity, 1 calls its startConnect, and
 * any other value opens WatchHelpActivity while the watch screen stays open.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import cc.studio97.qrqr.Page.WatchActivity;
import cc.studio97.qrqr.Page.WatchHelpActivity;

public final class WatchClickListener implements View.OnClickListener {

    /**
     * One listener is made per button; only 0 and 1 have fixed actions, and every other value
     * opens help.
     */
    public final int mode;
    public final WatchActivity activity;

    public WatchClickListener(WatchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                WatchActivity context0 = activity;
                context0.finish();
                break;
            case 1:
                WatchActivity context1 = activity;
                context1.startConnect();
                break;
            default:
                WatchActivity context = activity;
                Intent intent = new Intent(context.context, WatchHelpActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}
