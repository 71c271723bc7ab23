/*
 * Drives the code maker screen through its list dialogs and text fields, then checks what it saves
 * and which result screen it opens. Each case starts a fresh MakeActivity through make, sets type
 * and form with pick, types input and taps done. saved then expects the success toast, a finish
 * and a started QrActivity, which it launches so the shown text can be read. refused instead
 * expects an error toast and no started screen. Every saved code lands in the "my" history table,
 * and the first test reads that table back at the end.
 */
package cc.studio97.qrqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.qr.QrFormatInfo;
import cc.studio97.qrqr.Page.MakeActivity;
import cc.studio97.qrqr.Page.QrActivity;

public class MakeTest extends AppTest {

    /**
     * Covers plain text, WIFI, and the forms labelled for ids 1009 and 1005. The result screen
     * shows labelled lines, while the history row holds the encoded string.
     */
    @Test
    public void makesTextWifiAndContactCodesAndRefusesBadInput() {
        MakeActivity m = make("note");
        m.textEdit.setText("hello");
        QrActivity q = saved(m);
        assertEquals("note", q.headTitle.getText().toString());
        assertEquals("hello", q.showText.getText().toString());
        assertNotNull(q.result.icon);

        m = make("home");
        pick(m, R.id.make_form, "WIFI");
        // make_aq2 picks the security option that the result shows as WEP and that the stored
        // string carries as T:WEP.
        click(m, R.id.make_aq2);
        m.v1Edit.setText("Net");
        m.v2Edit.setText("pw1");
        q = saved(m);
        assertEquals(s(R.string.ssid) + "Net\n" + s(R.string.pw) + "pw1\n" + s(R.string.anquanxing) + "WEP",
                q.showText.getText().toString());
        assertNotNull(q.result.icon);

        m = make("ann");
        pick(m, R.id.make_form, QrFormatInfo.getTypeLabel(app.getResources(), 1009));
        m.v1Edit.setText("Ann");
        m.v2Edit.setText("123");
        m.v3Edit.setText("a@b.c");
        q = saved(m);
        assertEquals(s(R.string.make_lxr_xm) + "Ann\n" + s(R.string.make_lxr_dh) + "123\n" + s(R.string.make_lxr_yx) + "a@b.c",
                q.showText.getText().toString());

        m = make("sms");
        pick(m, R.id.make_form, QrFormatInfo.getTypeLabel(app.getResources(), 1005));
        m.v1Edit.setText("+86 1");
        m.textEdit.setText("hi");
        q = saved(m);
        assertEquals(s(R.string.make_phone) + ":+86 1\n" + s(R.string.make_sms_text) + ":hi", q.showText.getText().toString());

        // Three inputs are refused, each with its own message: a 13-digit EAN-13 value, a Code 39
        // value containing @, and an empty title. None of them may add a row.
        refused("ean", "EAN-13", "1234567890128", R.string.type_no_12);
        refused("c39", "Code 39", "AB@", R.string.type_no);
        refused("", null, "x", R.string.title_none);

        List<String> rows = new ArrayList<>();
        // queryAll with false returns the rows oldest first here, so the list must match the save
        // order exactly. A refused save that still wrote a row would break this.
        for (Object o : HistoryDb.getInstance(m).queryAll("my", false)) rows.add(((HistoryEntry) o).title + "=" + ((HistoryEntry) o).content);
        assertEquals(List.of("note=hello", "home=WIFI:S:Net;T:WEP;P:pw1;H:false;",
                "ann=MECARD:N:Ann;TEL:123;EMAIL:a@b.c;;", "sms=smsto:+86 1:hi"), rows);
    }

    @Test
    public void codeTypeRowsSetTheirFormatAndBarcodesTakeOnlyTheirCharacters() {
        MakeActivity m = make("c");
        // Each id is picked by its display name, so tapping that row must set category to the same
        // id and show the same name.
        int[] ids = {1, 2, 4, 8, 64, 16, 32, 4096, 128, 256, 512, 1024, 2048};
        for (int id : ids) {
            pick(m, R.id.make_type, QrFormatInfo.getFormatName(id));
            assertEquals(id, m.category);
            assertEquals(QrFormatInfo.getFormatName(id), m.categoryText.getText().toString());
        }
        pick(m, R.id.make_type, "QR Code");
        pick(m, R.id.make_form, "URL");
        // Moving from QR Code with form URL to Code 39 resets format to 1004. Tapping formatText
        // then opens no new dialog, so the latest dialog is still the dismissed type picker.
        pick(m, R.id.make_type, "Code 39");
        assertEquals(1004, m.format);
        m.formatText.performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Lowercase letters are upper-cased before saving, so ab-1 is stored as AB-1, while the
        // underscore in A_B is refused.
        m.textEdit.setText("ab-1");
        saved(m);
        assertEquals("AB-1", ((HistoryEntry) HistoryDb.getInstance(m).queryAll("my", false).get(0)).content);
        refused("c2", "Code 39", "A_B", R.string.type_no);
    }

    private String s(int id) {
        return app.getString(id);
    }

    private MakeActivity make(String title) {
        MakeActivity m = launch(MakeActivity.class, new Intent(app, MakeActivity.class));
        m.titleEdit.setText(title);
        return m;
    }

    /**
     * Lets 300 ms of main-looper time pass, so anything the screen posts with a delay up to that
     * long has run before the next assertion.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Opens the list dialog of view id and taps the row with this label. */
    private static void pick(Activity a, int id, String label) {
        click(a, id);
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_rv);
        // Measuring with spec 0 and laying out in a 1000 by 5000 box makes the list create its
        // rows, so getChildAt can reach them. Rows beyond that height would not be found.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.alert_item_text);
            if (t.getText().toString().equals(label)) {
                rv.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        // Reached only when no row matched, so a wrong label fails with its name instead of
        // silently clicking nothing.
        fail("no row " + label);
    }

    /**
     * The next started intent must target QrActivity with FROM_OF_QR set to 37. Launching
     * QrActivity with that same intent gives the screen the user would reach.
     */
    private QrActivity saved(MakeActivity m) {
        click(m, R.id.make_done);
        settle();
        assertEquals(s(R.string.make_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
        Intent i = started(m);
        assertEquals(QrActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(37, i.getIntExtra("FROM_OF_QR", 0));
        return launch(QrActivity.class, i);
    }

    /**
     * A null type skips the type dialog, which the empty-title case relies on. A null from started
     * shows that no screen was opened.
     */
    private void refused(String title, String type, String text, int message) {
        MakeActivity m = make(title);
        if (type != null) pick(m, R.id.make_type, type);
        m.textEdit.setText(text);
        click(m, R.id.make_done);
        settle();
        assertEquals(s(message), ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        assertNull(started(m));
    }
}
