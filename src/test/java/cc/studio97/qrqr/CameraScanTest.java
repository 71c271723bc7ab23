/*
 * Drives the single-code camera page and the scan-many page by feeding bitmaps straight into their
 * views' onFrame. It then checks which page starts next, what its intent carries and which rows
 * reach the "his" table. The cases are a blank frame being ignored, a found code opening
 * QrActivity and being stored, the history maximum, the redirect to the com.tencent.mm launcher
 * and its switch, and the scan-many rules for repeats, paging, empty back and trimming.
 */
package cc.studio97.qrqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.settings.AppPrefs;
import cc.studio97.qrqr.Page.MoreActivity;
import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.Page.ScanActivity;

public class CameraScanTest extends AppTest {
    private static final String URL = "https://example.com/scan";

    private ScanActivity scan() {
        agreed();
        return launch(ScanActivity.class, new Intent(app, ScanActivity.class));
    }

    private MoreActivity more() {
        agreed();
        return launch(MoreActivity.class, new Intent(app, MoreActivity.class));
    }

    /**
     * Gives the view one bitmap as if the camera had produced it. Draining the looper lets any
     * handling the page posted to the main thread finish before the asserts.
     */
    private static void frame(ScanActivity s, Bitmap b) {
        s.remoteView.onFrame(b);
        idle();
    }

    /**
     * Each text becomes its own QR frame, so the page sees several separate scans in order.
     */
    private static void frames(MoreActivity m, String... texts) throws Exception {
        for (String t : texts) {
            m.scanView.onFrame(code(t, HmsScan.QRCODE_SCAN_TYPE));
            idle();
        }
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<String> his() {
        List<String> out = new ArrayList<>();
        // Rows come back oldest first, as the expected lists show; for example, scanning alpha
        // then beta reads back as [alpha, beta].
        for (Object e : HistoryDb.instance.queryAll("his", false)) out.add(((HistoryEntry) e).content);
        return out;
    }

    private static String page(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void cameraFrameWithUrlOpensResultAndStoresRow() throws Exception {
        ScanActivity s = scan();
        // A plain white bitmap holds no code: nothing is started, the page stays open and no row
        // is written.
        Bitmap empty = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        empty.eraseColor(Color.WHITE);
        frame(s, empty);
        assertNull(started(s));
        assertFalse(s.isFinishing());
        assertEquals(List.of(), his());

        // A real code ends the scan. QrActivity gets the HmsScan under SCAN_RESULT and, under
        // SCAN_TITLE, the same title the new row was stored with, and the camera page finishes.
        frame(s, code(URL, HmsScan.QRCODE_SCAN_TYPE));
        Intent shown = started(s);
        assertEquals(QrActivity.class.getName(), page(shown));
        assertEquals(URL, ((HmsScan) shown.getParcelableExtra("SCAN_RESULT")).getOriginalValue());
        assertEquals(List.of(URL), his());
        assertEquals(shown.getStringExtra("SCAN_TITLE"),
                ((HistoryEntry) HistoryDb.instance.queryAll("his", false).get(0)).title);
        assertTrue(s.isFinishing());

        // With the maximum at 0 the result page still opens, but no row is added, so the table
        // still holds only URL.
        AppPrefs.getInstance(app).setMaxCount(0);
        s = scan();
        frame(s, code("https://example.com/other", HmsScan.QRCODE_SCAN_TYPE));
        assertEquals(QrActivity.class.getName(), page(started(s)));
        assertEquals(List.of(URL), his());
    }

    @Test
    public void weixinCodeOpensWeChatUnlessSwitchedOff() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registers a launcher activity for com.tencent.mm so the page can resolve and start it.
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        pm.addActivityIfNotPresent(wx);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(wx, home);

        ScanActivity s = scan();
        // A weixin.qq.com code first starts that launcher with the shortcut extra set to true,
        // then starts QrActivity, and shows the wait toast.
        frame(s, code("https://weixin.qq.com/r/abc", HmsScan.QRCODE_SCAN_TYPE));
        Intent weChat = started(s);
        assertEquals(wx, weChat.getComponent());
        assertTrue(weChat.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));
        assertEquals(QrActivity.class.getName(), page(started(s)));
        assertEquals(app.getString(R.string.wait), ShadowToast.getTextOfLatestToast());

        // With pref wx at 0 the redirect is off: QrActivity is the only page started.
        AppPrefs.getInstance(app).prefs.edit().putInt("wx", 0).commit();
        s = scan();
        frame(s, code("https://weixin.qq.com/r/def", HmsScan.QRCODE_SCAN_TYPE));
        assertEquals(QrActivity.class.getName(), page(started(s)));
        assertNull(started(s));
    }

    @Test
    public void scanManyCountsSkipsRepeatsAndPages() throws Exception {
        MoreActivity m = more();
        // Two new codes give a count of 2.
        frames(m, "alpha", "beta");
        assertEquals("2", text(m, R.id.more_num));
        // A repeat of alpha only changes the hint to the re_scan text; the count and the table
        // stay as they were.
        frames(m, "alpha");
        assertEquals(app.getString(R.string.re_scan), text(m, R.id.more_get));
        assertEquals("2", text(m, R.id.more_num));
        assertEquals(List.of("alpha", "beta"), his());

        // Done finishes the page and starts the result page with the whole batch, so its right and
        // left buttons step from alpha to beta and back.
        click(m, R.id.more_done);
        Intent shown = started(m);
        assertTrue(m.isFinishing());
        QrActivity q = launch(QrActivity.class, shown);
        assertEquals("alpha", text(q, R.id.qr_show_text));
        click(q, R.id.qr_right);
        assertEquals("beta", text(q, R.id.qr_show_text));
        click(q, R.id.qr_left);
        assertEquals("alpha", text(q, R.id.qr_show_text));

        m = more();
        frames(m, "gamma", "delta");
        // Back with a non-empty batch also opens the result page in list mode, with QR_MORE true
        // and starting at index 0.
        m.onBackPressed();
        idle();
        Intent back = started(m);
        assertTrue(m.isFinishing());
        assertEquals(page(shown), page(back));
        assertTrue(back.getBooleanExtra("QR_MORE", false));
        assertEquals(0, back.getIntExtra("QR_START", -1));

        // With pref only at 0, repeats are accepted: A, B, A counts 3, shows the done button, and
        // all three are added after the earlier rows.
        AppPrefs.getInstance(app).prefs.edit().putInt("only", 0).commit();
        m = more();
        frames(m, "A", "B", "A");
        assertEquals("3", text(m, R.id.more_num));
        assertEquals(View.VISIBLE, m.doneButton.getVisibility());
        assertEquals(List.of("alpha", "beta", "gamma", "delta", "A", "B", "A"), his());
    }

    @Test
    public void scanManyRulesForEmptyBackAndHistoryLimit() throws Exception {
        MoreActivity m = more();
        // Back with nothing scanned just finishes and starts no page.
        m.onBackPressed();
        assertTrue(m.isFinishing());
        assertNull(started(m));

        AppPrefs prefs = AppPrefs.getInstance(app);
        // With the maximum at 0 the count still rises in memory, but nothing is stored.
        prefs.setMaxCount(0);
        m = more();
        frames(m, "kept in memory");
        assertEquals("1", text(m, R.id.more_num));
        assertEquals(List.of(), his());

        // With the maximum at 2, scanning a, b and c leaves only the newest two, b and c.
        prefs.setMaxCount(2);
        m = more();
        frames(m, "a", "b", "c");
        assertEquals(List.of("b", "c"), his());
    }
}
