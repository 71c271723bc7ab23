/*
 * Checks the history page and the HistoryDb operations behind it. The first test seeds 55 rows,
 * pages through them, and opens one row in the result page. It deletes that row there, hands the
 * result back, then selects all and deletes everything. The second test calls trim, rename and
 * deleteByTitle on the database directly. Both check that the history count in AppPrefs, also
 * reached as db.counter, follows every change to the "his" table.
 */
package cc.studio97.qrqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.settings.AppPrefs;
import app.settings.BaseActivity;
import cc.studio97.qrqr.Page.HisActivity;
import cc.studio97.qrqr.Page.QrActivity;

public class HisTest extends AppTest {

    @Test
    public void pagesSelectsDeletesAndRefreshesAfterTheResultScreen() {
        HistoryDb db = seed(55);
        HisActivity h = launch(HisActivity.class, new Intent(app, HisActivity.class));
        assertEquals("(55)", h.recordCountText.getText().toString());
        // At 50 rows a page, 55 rows make two pages: 50 on the first and 5 on the second.
        assertEquals("1 / 2", h.pageIndicatorText.getText().toString());
        assertEquals(50, rows(h).getAdapter().getItemCount());
        click(h, R.id.his_page_r);
        assertEquals("2 / 2", h.pageIndicatorText.getText().toString());
        assertEquals(5, rows(h).getAdapter().getItemCount());

        // The list is newest first, so page 2's first row is index 50 of h54..h0, which is h4. It
        // is opened for a result with QR_START 50 and FROM_OF_QR 38.
        row(h, 0).performClick();
        Intent i = shadowOf(h).getNextStartedActivityForResult().intent;
        assertEquals(50, i.getIntExtra("QR_START", -1));
        assertEquals(38, i.getIntExtra("FROM_OF_QR", 0));
        // The result page shows the row's title, h4, in its header, and its delete needs the
        // dialog's yes.
        QrActivity q = launch(QrActivity.class, i);
        assertEquals("h4", q.headTitle.getText().toString());
        click(q, R.id.qr_head_del);
        yes();
        // Passing the result page's result code back makes the history page reload: 54 rows, 4 on
        // page 2, h4 gone and the pref count at 54.
        shadowOf(h).receiveResult(i, shadowOf(q).getResultCode(), null);
        idle();
        assertEquals("(54)", h.recordCountText.getText().toString());
        assertEquals(4, rows(h).getAdapter().getItemCount());
        assertFalse(db.exists("his", "h4"));
        assertEquals(54, AppPrefs.getInstance(app).getHistory());
        click(h, R.id.his_page_l);
        assertEquals("1 / 2", h.pageIndicatorText.getText().toString());

        // After the reload, row 0 of page 1 is h54, so long-pressing row 1 selects h53, enters
        // select mode and hides the pager.
        assertTrue(row(h, 1).performLongClick());
        assertTrue(h.isSelectMode);
        assertEquals(List.of("h53"), h.selectedTitles);
        assertEquals(View.GONE, h.pageContainer.getVisibility());
        // The head option button selects all 54 titles, and confirming delete empties both the
        // table and the count, with the delete_ok toast.
        click(h, R.id.his_head_opt);
        assertEquals(54, h.selectedTitles.size());
        click(h, R.id.his_head_del);
        yes();
        assertEquals(app.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("(0)", h.recordCountText.getText().toString());
        assertEquals(0, db.queryAll("his", true).size());
        assertEquals(0, AppPrefs.getInstance(app).getHistory());
    }

    @Test
    public void trimRenameAndDeleteKeepTheHistoryCount() {
        // The "my" insert leaves the count at 5, so only "his" rows are counted.
        HistoryDb db = seed(5);
        db.insert("my", new HistoryEntry("m", "1", "1", "1004", "m", "m"));
        assertEquals(5, db.counter.getHistory());
        // After trim(0) and trim(2), only the three newest rows remain, h2 to h4, and the count
        // follows down to 3.
        db.trim(0);
        db.trim(2);
        assertEquals(List.of("h2", "h3", "h4"), titles(db));
        assertEquals(3, db.counter.getHistory());

        // Renaming h3 changes only its title; every other column, the id included, stays the same.
        // Renaming a title that is not there changes nothing.
        HistoryEntry before = (HistoryEntry) db.queryAll("his", false).get(1);
        db.rename("his", "h3", "x");
        db.rename("his", "none", "y");
        HistoryEntry after = (HistoryEntry) db.queryAll("his", false).get(1);
        assertEquals(List.of("h2", "x", "h4"), titles(db));
        assertEquals(List.of(before.id, before.time, before.ctype, before.form, before.content, before.extra1),
                List.of(after.id, after.time, after.ctype, after.form, after.content, after.extra1));

        // deleteByTitle on "my" empties that table without touching "his" or the count. On "his"
        // it removes x and lowers the count to 2.
        db.deleteByTitle("my", "m");
        assertTrue(db.queryAll("my", false).isEmpty());
        db.deleteByTitle("his", "x");
        assertEquals(List.of("h2", "h4"), titles(db));
        assertEquals(2, db.counter.getHistory());
    }

    /** Rows h0 (oldest) .. h(n-1), added as scans are. */
    private HistoryDb seed(int n) {
        // A created BaseActivity is passed as the context, so prefs are set up the same way a page
        // would set them up.
        HistoryDb db = HistoryDb.getInstance(Robolectric.buildActivity(BaseActivity.class).create().get());
        // Row k gets time 1000*k, so h0 is the oldest and each later k is newer.
        for (int k = 0; k < n; k++) db.insert("his", new HistoryEntry("h" + k, "" + (1000L * k), "1", "1004", "c" + k, "c" + k));
        return db;
    }

    private static List<String> titles(HistoryDb db) {
        List<String> r = new ArrayList<>();
        for (Object o : db.queryAll("his", false)) r.add(((HistoryEntry) o).title);
        return r;
    }

    /**
     * The list is measured and laid out at 480 by 800 so the RecyclerView binds its visible rows.
     * Without a layout pass, findViewHolderForAdapterPosition would find no holder to click.
     */
    private static RecyclerView rows(HisActivity h) {
        idle();
        h.historyList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        h.historyList.layout(0, 0, 480, 800);
        return h.historyList;
    }

    private static View row(HisActivity h, int p) {
        return rows(h).findViewHolderForAdapterPosition(p).itemView;
    }

    /**
     * Presses yes on the latest dialog to confirm a delete, then drains the looper so the delete
     * and refresh finish.
     */
    private static void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yn_y).performClick();
        idle();
    }
}
