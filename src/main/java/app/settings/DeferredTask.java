/*
 * Runnable whose kind picks one of several jobs and fixes what type target must be. Kind 0 closes
 * a dialog, and DialogClickListener posts it with a delay for that purpose. Kinds 1 and 2 slide
 * the two mask views of MoreActivity or ScanActivity apart. Any other kind takes a
 * WatchActivity.ReplyReceiver and sends the watch activity's title, watch type and escaped text to
 * the device as an ordered list of peer-to-peer messages.
 */
package app.settings;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AlertDialog;

import cc.studio97.qrqr.Page.MoreActivity;
import cc.studio97.qrqr.Page.ScanActivity;
import cc.studio97.qrqr.Page.WatchActivity;

import com.huawei.wearengine.p2p.Message;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class DeferredTask implements Runnable {
    /**
     * Selects the branch in run; a target whose type does not match that branch makes the cast in
     * run throw ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:
                AlertDialog dialog = (AlertDialog) target;
                try {
                    // Closes the dialog as if the back key were pressed; any exception is
                    // swallowed so the delayed run cannot throw out of the Handler callback.
                    dialog.onBackPressed();
                } catch (Exception ignore){

                }
                break;
            case 1:
                MoreActivity self0 = (MoreActivity) this.target;

                // musk1 moves up and musk2 moves down by half the height plus 5 px, so the two
                // masks part from the middle; scanHeight 801 gives 801/2 + 5 = 405, so the moves
                // are -405 and +405.
                Animation animation1 = new TranslateAnimation(0, 0, 0, (0 - (self0.scanHeight / 2 + 5)));
                animation1.setDuration(380);
                animation1.setInterpolator(new DecelerateInterpolator());
                // Each mask's animation reports to its own listener built on the same activity.
                animation1.setAnimationListener(new MoreActivity.HideMusk1Listener(self0));

                Animation animation2 = new TranslateAnimation(0, 0, 0, (self0.scanHeight / 2 + 5));
                animation2.setDuration(380);
                animation2.setInterpolator(new DecelerateInterpolator());
                animation2.setAnimationListener(new MoreActivity.HideMusk2Listener(self0));
                self0.musk1.startAnimation(animation1);
                self0.musk2.startAnimation(animation2);
                break;
            case 2:
                ScanActivity self1 = (ScanActivity) this.target;

                // Same opening motion as kind 1, measured from frameHeight instead of scanHeight.
                Animation animation3 = new TranslateAnimation(0, 0, 0, (0 - (self1.frameHeight / 2 + 5)));
                animation3.setDuration(380);
                animation3.setInterpolator(new DecelerateInterpolator());
                animation3.setAnimationListener(new ScanActivity.HideMusk1Listener(self1));

                Animation animation4 = new TranslateAnimation(0, 0, 0, (self1.frameHeight / 2 + 5));
                animation4.setDuration(380);
                animation4.setInterpolator(new DecelerateInterpolator());
                animation4.setAnimationListener(new ScanActivity.HideMusk2Listener(self1));
                self1.musk1.startAnimation(animation3);
                self1.musk2.startAnimation(animation4);
                break;
            default:
                WatchActivity.ReplyReceiver rrv = (WatchActivity.ReplyReceiver) this.target;
                WatchActivity wa = rrv.activity;
                // Stops listening on wa.receiver and shows a status text before the messages are
                // built and sent.
                wa.p2pClient.unregisterReceiver(wa.receiver);
                wa.showStatus("正在传输...");
                ArrayList<Message> messages = new ArrayList<>();
                /*title*/
                messages.add(
                        new Message.Builder()
                                .setPayload(("^" + wa.title).getBytes(StandardCharsets.UTF_8))
                                .build()
                );
                /*watchtype*/
                messages.add(
                        new Message.Builder()
                                .setPayload(("&" + wa.watchType).getBytes(StandardCharsets.UTF_8))
                                .build()
                );
                /*content, split into blocks of at most 1023 bytes, each prefixed with '%'*/
                int sizeLimitation = 1023;
                // Splits by bytes, so a multibyte UTF-8 character can straddle two blocks, and the
                // receiver must join payloads before decoding. Example: 2500 bytes give rem 454
                // and blockCount 2 + 1 = 3, sized 1023, 1023 and 454. Exactly 2046 bytes give rem
                // 0 and two full blocks. Empty text gives no '%' messages at all.
                byte[] contentBytes = wa.escapedText.getBytes(StandardCharsets.UTF_8);
                int rem = contentBytes.length % sizeLimitation;
                int blockCount = contentBytes.length / sizeLimitation + (rem > 0 ? 1 : 0);
                for (int i = 0; i < blockCount; i++) {
                    int dataSize = (i == blockCount - 1 && rem > 0) ? rem : sizeLimitation;
                    // One extra byte holds the '%' marker, so each content payload is at most 1024
                    // bytes.
                    byte[] data = new byte[(dataSize + 1)];
                    data[0] = '%';
                    System.arraycopy(contentBytes, i * sizeLimitation, data, 1, dataSize);
                    messages.add(
                            new Message.Builder()
                                    .setPayload(data)
                                    .build()
                    );
                }
                // A lone "*" payload follows the content as the last message.
                messages.add(
                        new Message.Builder()
                                .setPayload("*".getBytes(StandardCharsets.UTF_8))
                                .build()
                );
                // Passes the whole ordered list (title, type, content blocks, end marker) to
                // sendFrom, starting at index 0.
                wa.sendFrom(rrv.device, messages, 0);
                break;
        }
    }
}
