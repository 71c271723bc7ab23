/*
 * Handles clicks on the more-scan screen, with one listener per button chosen by mode. Mode 0
 * toggles the flashlight: it swaps the button background and icon using the current lightOn flag,
 * then asks the scan view to switch the light, and flips lightOn only when that switch succeeds.
 * Any other mode opens QrActivity with QR_MORE set and start index 0, then finishes the current
 * screen.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import cc.studio97.qrqr.Page.MoreActivity;
import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.R;

public final class MoreClickListener implements View.OnClickListener {

    /**
     * Selects the action: 0 is the light toggle, and every other value is the open-results action.
     */
    public final int mode;
    public final MoreActivity activity;

    public MoreClickListener(MoreActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Drawables are chosen from lightOn before it flips, so lightOn true shows the off
                // artwork, which is the state the switch below is about to produce.
                if (activity.lightOn) {
                    activity.lightButton.setBackground(activity.resources.getDrawable(R.drawable.pan_round_item2_close, null));
                    activity.lightImage.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_baseline_flash_off, null));
                } else {
                    activity.lightButton.setBackground(activity.resources.getDrawable(R.drawable.pan_round_item2, null));
                    activity.lightImage.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_baseline_flash_on, null));
                }
                // 切换闪光灯
                if (activity.scanView.getLightStatus() == activity.lightOn) {
                    if (activity.scanView.switchLight()) {
                        activity.lightOn = !activity.lightOn;
                    }
                }
                break;
            default:
                MoreActivity context = activity;

                Intent intent = new Intent(context.context, QrActivity.class);
                intent.putExtra("QR_MORE", true);
                intent.putExtra("QR_START", 0);
                context.startActivity(intent);

                context.finish();

                break;
        }
    }
}
