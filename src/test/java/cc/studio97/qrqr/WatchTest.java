/*
 * Tests WatchActivity, which sends a code's title, type and text to a connected wearable through
 * HiWear's P2pClient. Devices are added with addDeviceForTest, everything sent is read back from
 * the client's sentMessages, and watch replies are fed in through its registered receiver. The
 * exchange seen here is: "-", "-" and "@" from the phone, an "@" reply from the watch, then "^"
 * plus the title, "&" plus the type, "%"-prefixed blocks of at most 1023 bytes and "*" to end,
 * after which the screen closes. Devices with 0 as their fourth constructor argument take another
 * path, gated on the paid tier and limited to 256 bytes.
 */
package cc.studio97.qrqr;

import static cc.studio97.qrqr.QrTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.huawei.hms.iap.Iap;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.p2p.Message;
import com.huawei.wearengine.p2p.P2pClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.settings.AppPrefs;
import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.Page.VipActivity;
import cc.studio97.qrqr.Page.WatchActivity;

/** Sending a code to the watch through the WearEngine stand-in. */
public class WatchTest extends AppTest {

    /**
     * These three extras are the screen's whole input: the title, the code text and a type number.
     */
    private WatchActivity watch(String title, String text, int type) {
        Intent i = new Intent(app, WatchActivity.class);
        i.putExtra("W_TITLE", title);
        i.putExtra("W_TEXT", text);
        i.putExtra("W_TYPE", type);
        return launch(WatchActivity.class, i);
    }

    /**
     * The test relies on this returning the same client the activity sends through, so its
     * sentMessages and receiver are the activity's own.
     */
    private P2pClient p2p() {
        return HiWear.getP2pClient(app);
    }

    private List<String> sent() {
        List<String> out = new ArrayList<>();
        for (Message m : p2p().sentMessages) out.add(new String(m.getData(), StandardCharsets.UTF_8));
        return out;
    }

    /**
     * Advances the main looper clock, which runs delayed tasks such as the screen's timed
     * handshake messages.
     */
    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Sends to a watch running the non-default peer app, answering "@", and returns the messages after the handshake. */
    private List<byte[]> sendAll(WatchActivity w) {
        // 1600 ms is enough for the screen to send exactly "-", "-" and "@". The watch's "@" reply
        // then lets the transfer run to the end within idle().
        wait(1600);
        assertEquals(List.of("-", "-", "@"), sent());
        p2p().getRegisteredReceiver().onReceiveMessage(new Message.Builder().setPayload("@".getBytes()).build());
        idle();
        assertTrue(w.isFinishing());
        List<byte[]> out = new ArrayList<>();
        // The first three messages are the handshake, so the rest are the title, the type, the
        // blocks and the end.
        for (Message m : p2p().sentMessages.subList(3, p2p().sentMessages.size())) out.add(m.getData());
        return out;
    }

    /**
     * Skips the title and type at the front and the end marker at the back, and checks each
     * block's '%' prefix and size. The payloads are joined before decoding, because a block
     * boundary can fall inside a multi-byte character.
     */
    private static String blocks(List<byte[]> msgs, int max) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] b : msgs.subList(2, msgs.size() - 1)) {
            assertEquals('%', b[0]);
            assertTrue(b.length - 1 <= max);
            all.write(b, 1, b.length - 1);
        }
        return all.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void sendsTitleTypeBlocksAndEndThenCloses() {
        HiWear.addDeviceForTest(new Device("band", true, 0, 1, "4.1", 0));
        String text = "ab c\n" + "码".repeat(400);
        // After escaping, the text is 1207 bytes: 7 for "ab|sc|n" and 1200 for 400 three-byte
        // characters. That gives one full block of 1023 bytes (1024 with '%') and one of 184, so
        // five messages with title, type and end. The 1023-byte cut lands inside the 339th
        // character.
        List<byte[]> msgs = sendAll(watch("T1", text, 4));
        assertEquals("^T1", new String(msgs.get(0), StandardCharsets.UTF_8));
        // The extra type 4 goes out as "&3".
        assertEquals("&3", new String(msgs.get(1), StandardCharsets.UTF_8));
        assertEquals(5, msgs.size());
        assertEquals(1024, msgs.get(2).length);
        // A space is sent as "|s" and a newline as "|n".
        assertEquals("ab|sc|n" + "码".repeat(400), blocks(msgs, 1023));
        assertEquals("*", new String(msgs.get(msgs.size() - 1), StandardCharsets.UTF_8));
        assertEquals("传输完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentOfExactlyTwoBlocksSendsNoEmptyThird() {
        HiWear.addDeviceForTest(new Device("band", true, 0, 1, "5.0", 0));
        // 2046 bytes fill exactly two blocks of 1023, so five messages means no empty third block
        // is sent.
        List<byte[]> msgs = sendAll(watch("T", "x".repeat(2046), 1));
        assertEquals(5, msgs.size());
        assertEquals("x".repeat(2046), blocks(msgs, 1023));
    }

    @Test
    public void failedSendShowsErrorAndRetry() {
        boolean[] on = {true};
        // isConnected reads on[0], so the device stays connected through the handshake and drops
        // just before the watch's reply.
        HiWear.addDeviceForTest(new Device("band", true, 0, 1, "4.1", 0) {
            @Override
            public boolean isConnected() {
                return on[0];
            }
        });
        WatchActivity w = watch("T", "x", 1);
        wait(1600);
        on[0] = false;
        p2p().getRegisteredReceiver().onReceiveMessage(new Message.Builder().setPayload("@".getBytes()).build());
        idle();
        // The failed send leaves the screen open, with the retry panel showing and no progress
        // bar.
        assertEquals("与手表端应用通信失败，请重试", text(w.showText));
        assertEquals(View.VISIBLE, w.retryPanel.getVisibility());
        assertEquals(View.GONE, w.progressBar.getVisibility());
        assertFalse(w.isFinishing());
    }

    @Test
    public void noConnectedWatchShowsError() {
        HiWear.addDeviceForTest(new Device("off", false, 0, 1, "4.1", 0));
        WatchActivity w = watch("T", "x", 1);
        assertEquals("请先连接到手表设备", text(w.showText));
        assertEquals(View.VISIBLE, w.retryPanel.getVisibility());
        assertEquals(View.GONE, w.progressBar.getVisibility());
        // With no connected device, nothing is sent at all.
        assertTrue(sent().isEmpty());
    }

    @Test
    public void defaultPeerWithoutPaidTierOpensPaidScreen() throws Exception {
        HiWear.addDeviceForTest(new Device("watch", true, 0, 0, "1.0", 0));
        // fromScan and text come from QrTest.
        QrActivity qr = fromScan("to watch", 1, "W1");
        click(qr, R.id.qr_button_watch);
        Intent toWatch = started(qr);
        WatchActivity w = launch(WatchActivity.class, toWatch);
        // The screen answers with result code 77 and closes without sending anything. Passing that
        // code back to the QR screen makes it open VipActivity.
        assertEquals(77, shadowOf(w).getResultCode());
        assertTrue(w.isFinishing());
        assertTrue(sent().isEmpty());
        shadowOf(qr).receiveResult(toWatch, 77, null);
        assertEquals(VipActivity.class.getName(), started(qr).getComponent().getClassName());
    }

    @Test
    public void defaultPeerWithPaidTierRefusesOver256BytesAndTimesOutWhenWatchIsSilent() {
        // Stores an account and an owned purchase; launching VipActivity then stores "vip" and
        // closes, which gives the paid tier.
        AppPrefs.getInstance(app).prefs.edit().putString("un", "tester").commit();
        Iap.addOwnedPurchaseForTest("QR_VIP");
        assertTrue(launch(VipActivity.class, new Intent(app, VipActivity.class)).isFinishing());
        HiWear.addDeviceForTest(new Device("watch", true, 0, 0, "1.0", 0));

        // 85 three-byte characters are 255 bytes. Adding "xx" makes 257, over the 256 limit, so
        // nothing is sent; one "x" gives exactly 256, which is sent.
        WatchActivity w = watch("T", "码".repeat(85) + "xx", 1);
        assertEquals("传输的二维码内容过长(超过256字节)\n手表端不兼容。", text(w.showText));
        assertTrue(sent().isEmpty());

        w = watch("T", "码".repeat(85) + "x", 1);
        assertEquals(List.of("-"), sent());
        // Only one "-" goes out. With no reply within 4000 ms, the screen shows its timeout
        // message and the retry panel.
        wait(4000);
        assertTrue(text(w.showText).startsWith("手表端未准备好接收。"));
        assertEquals(View.VISIBLE, w.retryPanel.getVisibility());
    }
}
