/*
 * Follows a scanned record from the result screen to its detail screen and into the rename screen,
 * then hands each result back by hand with receiveResult so the whole chain can be checked. A
 * second test covers the rename screen's checks: an empty title, characters it strips as they are
 * typed, and a title already used in "my".
 */
package cc.studio97.qrqr;

import static cc.studio97.qrqr.QrTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.history.HistoryEntry;
import app.settings.UiHelper;
import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.Page.QrOActivity;
import cc.studio97.qrqr.Page.TitleActivity;

/** The detail screen and renaming through it. */
public class RenameTest extends AppTest {

    /**
     * Robolectric does not deliver activity results on its own, so each finished screen's code and
     * intent are passed to the screen that started it. The result screen must then show the new
     * name, set result code 7 and have renamed the "his" row.
     */
    @Test
    public void detailShowsRecordAndRenameReachesResultScreenAndDb() throws Exception {
        QrActivity qr = fromScan("detail text", 1, "QR1");
        click(qr, R.id.qr_show_img);
        Intent toDetail = started(qr);
        QrOActivity detail = launch(QrOActivity.class, toDetail);
        assertEquals(str(R.string.jiluming) + "QR1", text(detail.nameText));
        assertEquals(str(R.string.saomiaoshijian) + UiHelper.formatTime(1700000000000L), text(detail.timeText));
        assertEquals("detail text", text(detail.contentText));

        click(detail, R.id.qro_head_title);
        Intent toTitle = started(detail);
        assertEquals("QR1", toTitle.getStringExtra("TITLE_TO"));
        TitleActivity title = launch(TitleActivity.class, toTitle);
        title.titleEdit.setText("Renamed");
        click(title, R.id.title_ok);
        assertEquals(str(R.string.rename_ok), ShadowToast.getTextOfLatestToast());
        // Finishing is checked only after 300 ms of looper time, so a delayed finish has had time
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(title.isFinishing());

        shadowOf(detail).receiveResult(toTitle, shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());
        assertTrue(detail.isFinishing());
        shadowOf(qr).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("Renamed", text(qr.headTitle));
        assertEquals(7, shadowOf(qr).getResultCode());
        HistoryEntry row = (HistoryEntry) db().queryAll("his", false).get(0);
        assertEquals("Renamed detail text", row.title + " " + row.content);
    }

    @Test
    public void refusesEmptyCleansForbiddenAndRefusesUsedTitle() throws Exception {
        db().insert("my", new HistoryEntry("Taken", "1", "1", "1004", "x", "x"));
        Intent in = new Intent(app, TitleActivity.class);
        in.putExtra("TITLE_TO", "Old");
        TitleActivity title = launch(TitleActivity.class, in);

        click(title, R.id.title_ok);
        assertEquals(str(R.string.title_none), ShadowToast.getTextOfLatestToast());

        // Forbidden characters are dropped while typing, with title_err shown at once and no tap
        // on ok: a/b?c:d|e becomes abcde.
        title.titleEdit.setText("a/b?c:d|e");
        assertEquals(str(R.string.title_err), ShadowToast.getTextOfLatestToast());
        assertEquals("abcde", title.titleEdit.getText().toString());

        // Taken is already a title in "my", so ok shows save_tongming and the screen stays open
        // with RESULT_CANCELED.
        title.titleEdit.setText("Taken");
        click(title, R.id.title_ok);
        assertEquals(str(R.string.save_tongming), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(title.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(title).getResultCode());
    }
}
