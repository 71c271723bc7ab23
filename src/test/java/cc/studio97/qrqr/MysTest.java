/*
 * Checks the "my" grid: four rows are inserted into the database and the screen lists them. Two
 * drags then reorder them, both on screen and in storage, and a tap opens the result screen at
 * that position. The edit, options and delete header buttons clear everything after a yes in the
 * confirm dialog. shown reads titles from the laid-out grid and titles reads them from HistoryDb,
 * so each reorder is checked against both.
 */
package cc.studio97.qrqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.settings.BaseActivity;
import cc.studio97.qrqr.Page.MysActivity;
import cc.studio97.qrqr.Page.QrActivity;

public class MysTest extends AppTest {

    @Test
    public void gridReordersByDragOpensAndDeletesAll() {
        // The rows go in as A to D, and the grid and queryAll with true both list them newest
        // first.
        HistoryDb db = HistoryDb.getInstance(Robolectric.buildActivity(BaseActivity.class).create().get());
        for (String t : new String[]{"A", "B", "C", "D"}) db.insert("my", new HistoryEntry(t, "1", "1", "1004", t + "!", t + "!"));
        MysActivity m = launch(MysActivity.class, new Intent(app, MysActivity.class));
        assertEquals("(4)", m.countText.getText().toString());
        assertEquals(List.of("D", "C", "B", "A"), shown(m.recyclerView));

        // Dragging cell 0 onto cell 1 swaps them, so D C B A becomes C D B A. The second drag,
        // cell 0 onto cell 2, gives B D C A rather than D B C A, which shows that drops swap two
        // cells instead of inserting.
        drag(m.recyclerView, m.recyclerView.getChildAt(0), m.recyclerView.getChildAt(1));
        assertEquals(List.of("C", "D", "B", "A"), titles(db));
        assertEquals(List.of("C", "D", "B", "A"), shown(m.recyclerView));
        drag(m.recyclerView, m.recyclerView.getChildAt(0), m.recyclerView.getChildAt(2));
        assertEquals(List.of("B", "D", "C", "A"), titles(db));
        assertEquals(List.of("B", "D", "C", "A"), shown(m.recyclerView));

        m.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap starts QrActivity for a result, with QR_START set to the tapped position 0,
        // which now holds B.
        Intent i = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(0, i.getIntExtra("QR_START", -1));
        assertEquals(37, i.getIntExtra("FROM_OF_QR", 0));
        QrActivity q = launch(QrActivity.class, i);
        assertEquals("B", q.headTitle.getText().toString());
        assertEquals("B!", q.showText.getText().toString());

        click(m, R.id.mys_head_edit);
        click(m, R.id.mys_head_opt);
        click(m, R.id.mys_head_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yn_y).performClick();
        idle();
        assertEquals(app.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), titles(db));
        assertEquals("(0)", m.countText.getText().toString());
        assertEquals(0, m.recyclerView.getAdapter().getItemCount());
    }

    private static List<String> titles(HistoryDb db) {
        List<String> r = new ArrayList<>();
        for (Object o : db.queryAll("my", true)) r.add(((HistoryEntry) o).title);
        return r;
    }

    private static List<String> shown(RecyclerView rv) {
        // Exact 480 by 800 specs make the grid lay out its cells, since
        // findViewHolderForAdapterPosition returns null for positions with no bound view. All rows
        // must therefore fit in that box.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> r = new ArrayList<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            r.add(((TextView) rv.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.mys_item_title)).getText().toString());
        }
        return r;
    }

    /** Long-presses one cell and drags it onto another, as a finger would. */
    private static void drag(RecyclerView rv, View from, View to) {
        float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f;
        // The target point overshoots the other cell's center by half the gap. For a cell at x 0
        // and a neighbour at x 160, both 160 wide, x is 80 and tx is 80 + 160 × 1.5 = 320, past
        // the neighbour's center at 240.
        float tx = x + (to.getX() - from.getX()) * 1.5f, ty = y + (to.getY() - from.getY()) * 1.5f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of looper time after the press lets the long-press timeout pass, so the drag
        // has started before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten equal steps, each followed by 20 ms of looper time, let the drag logic see the
        // finger cross into the target cell.
        for (int s = 1; s <= 10; s++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (tx - x) * s / 10, y + (ty - y) * s / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
