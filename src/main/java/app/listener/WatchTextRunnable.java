/*
 * Updates the watch screen's status text when run. Mode 0 sets only the text; any other mode also
 * hides the progress bar and shows the retry panel. Because it touches views, it must run on the
 * UI thread.
 */
package app.listener;

import android.view.View;

import cc.studio97.qrqr.Page.WatchActivity;

public final class WatchTextRunnable implements Runnable {

    public final int mode;

    public final WatchActivity activity;
    public final String text;

    public WatchTextRunnable(WatchActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.showText.setText(text);
                break;
            default:
                activity.showText.setText(text);
                activity.progressBar.setVisibility(View.GONE);
                activity.retryPanel.setVisibility(View.VISIBLE);
                break;
        }
    }
}
