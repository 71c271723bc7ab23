/*
 * Exercises QrActivity, the result screen, as both the scan flow and the "my" list launch it.
 * fromScan draws a code, decodes it with ScanUtil, writes the matching "his" row and launches the
 * screen with the scan extras. The paging tests instead fill the shared Store.items list and pass
 * QR_MORE and QR_START. Assertions then read the header and text views, the intents each button
 * starts, the toasts, and the rows left in HistoryDb. Other tests reuse the static helpers here,
 * including the list-dialog ones, through a static import.
 */
package cc.studio97.qrqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.history.Store;
import app.settings.AppPrefs;
import app.settings.BaseActivity;
import cc.studio97.qrqr.Page.QrActivity;

/** The result screen, started as the scan screen and the "my" list start it. */
public class QrTest extends AppTest {

    /**
     * Decodes the image that code draws for this text and format. Only the first result is used,
     * so the image must hold a single code.
     */
    static HmsScan scan(String text, int format) throws Exception {
        return ScanUtil.decodeWithBitmap(RuntimeEnvironment.getApplication(), code(text, format), null)[0];
    }

    static HistoryDb db() {
        // A new BaseActivity is built on each call just to hand getInstance an activity.
        return HistoryDb.getInstance(Robolectric.buildActivity(BaseActivity.class).create().get());
    }

    /** As ScanResultCallback: the "his" row, then the result screen with the decoded scan. */
    static QrActivity fromScan(String text, int format, String title) throws Exception {
        HmsScan s = scan(text, format);
        // The "his" row stores the decoded scan type, form and both values under the same fixed
        // time that is passed as SCAN_TIME. This keeps the detail screen's time and the stored row
        // in agreement.
        db().insert("his", new HistoryEntry(title, "1700000000000", "" + s.getScanType(),
                "" + s.getScanTypeForm(), s.getOriginalValue(), s.getShowResult()));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QrActivity.class);
        i.putExtra("SCAN_TIME", 1700000000000L);
        i.putExtra("SCAN_TITLE", title);
        i.putExtra("SCAN_RESULT", s);
        return launch(QrActivity.class, i);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static RecyclerView listDialog() {
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_rv);
        // Width is fixed at 480 and height allowed up to 4000. The list is then laid out at its
        // measured height, so every row exists as a child view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv;
    }

    static List<String> labels() {
        RecyclerView rv = listDialog();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i).findViewById(R.id.alert_item_text)));
        return out;
    }

    static void pick(String label) {
        RecyclerView rv = listDialog();
        // The row is found by its position in labels. A label that is not listed gives index -1,
        // no child, and a failing test.
        rv.getChildAt(labels().indexOf(label)).performClick();
        idle();
    }

    private static Intent chosen(QrActivity qr) {
        // Share and email go through a chooser, and the chooser intent carries the real intent
        // under EXTRA_INTENT.
        return started(qr).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsScanAndSavesToMyOnce() throws Exception {
        QrActivity qr = fromScan("https://example.com/a", 1, "QR1");
        assertEquals("QR1", text(qr.headTitle));
        assertEquals("https://example.com/a", text(qr.showText));
        assertEquals("QR Code", text(qr.typeText));
        assertEquals("URL", text(qr.typeFormText));
        assertEquals(View.VISIBLE, qr.headSave.getVisibility());

        click(qr, R.id.qr_head_save);
        assertEquals(str(R.string.save_ok), ShadowToast.getTextOfLatestToast());
        click(qr, R.id.qr_head_save);
        assertEquals(str(R.string.save_tongming), ShadowToast.getTextOfLatestToast());
        List<HistoryEntry> my = db().queryAll("my", false);
        assertEquals(1, my.size());
        HistoryEntry e = my.get(0);
        assertEquals("QR1|https://example.com/a|1|1006", e.title + "|" + e.content + "|" + e.ctype + "|" + e.form);
    }

    @Test
    public void deleteAsksFirstThenRemovesHisRowAndCloses() throws Exception {
        QrActivity qr = fromScan("hello", 1, "QR1");
        click(qr, R.id.qr_head_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yn_n).performClick();
        assertEquals(1, db().queryAll("his", false).size());
        assertFalse(qr.isFinishing());

        click(qr, R.id.qr_head_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yn_y).performClick();
        assertEquals(0, db().queryAll("his", false).size());
        assertTrue(qr.isFinishing());
    }

    @Test
    public void copiesAndSharesText() throws Exception {
        QrActivity qr = fromScan("some text", 1, "QR1");
        // Copy puts the shown text on the system clipboard. Share then opens a list dialog whose
        // text option sends ACTION_SEND with that same text.
        click(qr, R.id.qr_button_get_text);
        ClipboardManager cm = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("some text", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(str(R.string.cgfz), ShadowToast.getTextOfLatestToast());

        click(qr, R.id.qr_button_share);
        pick(str(R.string.fenxiangwenben));
        Intent send = chosen(qr);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("some text", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void typeActionFollowsTheCodeForm() throws Exception {
        QrActivity qr = fromScan("https://example.com/b", 1, "u");
        click(qr, R.id.qr_button_open);
        Intent i = started(qr);
        assertEquals(Intent.ACTION_VIEW + " https://example.com/b", i.getAction() + " " + i.getDataString());

        qr = fromScan("tel:+12345", 1, "t");
        click(qr, R.id.qr_button_open);
        i = started(qr);
        assertEquals(Intent.ACTION_DIAL + " tel:+12345", i.getAction() + " " + i.getDataString());

        qr = fromScan("smsto:555:hi there", 1, "s");
        click(qr, R.id.qr_button_open);
        i = started(qr);
        assertEquals(Intent.ACTION_SENDTO + " smsto:555 hi there",
                i.getAction() + " " + i.getDataString() + " " + i.getStringExtra("sms_body"));

        qr = fromScan("mailto:a@b.cn?subject=Hi&body=Text", 1, "m");
        click(qr, R.id.qr_button_open);
        i = chosen(qr);
        assertEquals("a@b.cn", i.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi Text", i.getStringExtra(Intent.EXTRA_SUBJECT) + " " + i.getStringExtra(Intent.EXTRA_TEXT));

        qr = fromScan("WIFI:S:home;T:WPA;P:secret;;", 1, "w");
        assertEquals(str(R.string.ssid) + "home\n" + str(R.string.pw) + "secret\n" + str(R.string.anquanxing) + "WPA",
                text(qr.showText));
        click(qr, R.id.qr_button_open);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started(qr).getAction());

        // Store.items feeds the paged mode. With QR_MORE and QR_START 0 the screen shows the first
        // entry, and two taps on the right arrow reach the third entry, whose own form decides the
        // open action.
        Store.items = new ArrayList<>(List.of(new HistoryEntry("a", "1", "1", "1003", "tel:111", "111"),
                new HistoryEntry("u", "1", "1", "1006", "https://example.com/u", ""),
                new HistoryEntry("b", "1", "1", "1003", "tel:222", "222")));
        qr = launch(QrActivity.class, new Intent(app, QrActivity.class).putExtra("QR_MORE", true).putExtra("QR_START", 0));
        click(qr, R.id.qr_button_open);
        assertEquals("tel:111", started(qr).getDataString());
        click(qr, R.id.qr_right);
        click(qr, R.id.qr_right);
        click(qr, R.id.qr_button_open);
        assertEquals("tel:222", started(qr).getDataString());
    }

    @Test
    public void contactInsertCarriesNamePhoneAndCompany() throws Exception {
        QrActivity qr = fromScan("MECARD:N:Ann Lee;ORG:Acme;TEL:555123;EMAIL:ann@acme.cn;;", 1, "c");
        click(qr, R.id.qr_button_open);
        Intent i = started(qr);
        assertEquals(Intent.ACTION_INSERT, i.getAction());
        assertEquals("Ann Lee", i.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("555123", i.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("Acme", i.getStringExtra(ContactsContract.Intents.Insert.COMPANY));

        qr = fromScan("BEGIN:VCARD\nFN:Bo\nORG:Acme\nTITLE:CEO\nEND:VCARD", 1, "v");
        click(qr, R.id.qr_button_open);
        i = started(qr);
        assertEquals("Acme", i.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        assertEquals("CEO", i.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE));
    }

    @Test
    public void redrawsAsAnotherFormat() throws Exception {
        QrActivity qr = fromScan("redraw me", 1, "r");
        click(qr, R.id.qr_button_type_pan);
        assertEquals(List.of("QR Code", "Aztec", "Data Matrix"), labels());
        pick("Aztec");
        assertEquals("Aztec", text(qr.typeText));
        Bitmap shown = ((BitmapDrawable) qr.showImage.getDrawable()).getBitmap();
        HmsScan again = ScanUtil.decodeWithBitmap(qr, shown, null)[0];
        assertEquals(2 + " redraw me", again.getScanType() + " " + again.getOriginalValue());

        // For an EAN-13 code, its own format is offered first, ahead of the three two-dimensional
        // formats that QR content gets.
        qr = fromScan("5901234123457", 128, "e");
        click(qr, R.id.qr_button_type_pan);
        assertEquals(List.of("EAN-13", "QR Code", "Aztec", "Data Matrix"), labels());
    }

    @Test
    public void searchListsOnlyEnginesSwitchedOn() throws Exception {
        QrActivity qr = fromScan("a b&c", 1, "q");
        click(qr, R.id.qr_button_search);
        assertEquals(List.of("Baidu", "Bing", "TaoBao", "JD", "DangDang"), labels());

        AppPrefs.getInstance(qr).setSearch("1000000001");
        click(qr, R.id.qr_button_search);
        assertEquals(List.of("Petal", "eBay"), labels());
        pick("eBay");
        Intent i = started(qr);
        assertEquals(Intent.ACTION_VIEW + " https://www.ebay.com/sch/i.html?_nkw=a+b%26c", i.getAction() + " " + i.getDataString());
    }

    @Test
    public void pagesThroughMyListAndDeletesFromIt() throws Exception {
        HistoryDb db = db();
        for (String t : new String[]{"A", "B", "C"}) {
            db.insert("my", new HistoryEntry(t, "1700000000000", "1", "1004", "text " + t, "text " + t));
        }
        Store.items = db.queryAll("my", true);
        Intent in = new Intent(app, QrActivity.class);
        in.putExtra("QR_MORE", true);
        in.putExtra("QR_START", 1);
        in.putExtra("FROM_OF_QR", 37);
        QrActivity qr = launch(QrActivity.class, in);
        assertEquals("B text B", text(qr.headTitle) + " " + text(qr.showText));
        assertEquals(View.GONE, qr.headSave.getVisibility());
        assertEquals(View.VISIBLE, qr.leftArrow.getVisibility());
        assertEquals(View.VISIBLE, qr.rightArrow.getVisibility());

        click(qr, R.id.qr_right);
        assertEquals("A", text(qr.headTitle));
        assertEquals(View.INVISIBLE, qr.rightArrow.getVisibility());
        click(qr, R.id.qr_left);
        click(qr, R.id.qr_left);
        assertEquals("C", text(qr.headTitle));
        assertEquals(View.INVISIBLE, qr.leftArrow.getVisibility());
        assertEquals(View.VISIBLE, qr.rightArrow.getVisibility());

        // Deleting C sets result code 7, moves the screen on to B and leaves B and A in storage,
        // in that order.
        click(qr, R.id.qr_head_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yn_y).performClick();
        assertEquals(str(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(7, shadowOf(qr).getResultCode());
        assertEquals("B", text(qr.headTitle));
        List<HistoryEntry> left = db.queryAll("my", true);
        assertEquals(2, left.size());
        assertEquals("B A", left.get(0).title + " " + left.get(1).title);
    }
}
