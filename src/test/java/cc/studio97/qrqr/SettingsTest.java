/*
 * Robolectric tests for the settings, search-options and about screens. Each test launches an
 * activity through AppTest's launch, clicks panels by view id, and checks both the widgets and the
 * values written to AppPrefs' SharedPreferences. Persistence is shown by launching the same
 * activity again and reading its widgets, since each launch builds the screen from the stored
 * values. Dialogs are driven through ShadowDialog's latest dialog and started pages through
 * started(). Sounds are checked through a shadow of the SoundPool that SoundPlayer holds in a
 * static field. Delayed work is let run by advancing the main looper clock with wait.
 */
package cc.studio97.qrqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.qr.SoundPlayer;
import app.settings.AppPrefs;
import cc.studio97.qrqr.Page.AboutActivity;
import cc.studio97.qrqr.Page.OptSearchActivity;
import cc.studio97.qrqr.Page.SettingsActivity;

public class SettingsTest extends AppTest {

    /**
     * Each call makes a new activity that reads its switches and texts from the stored prefs, so a
     * second call shows what the first one saved.
     */
    private SettingsActivity settings() {
        return launch(SettingsActivity.class, new Intent(app, SettingsActivity.class));
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due by then;
     * the tests use it where a screen's effect only appears after a delay.
     */
    private static void wait(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Clicks a view inside the most recently shown dialog, then runs idle() so the click's effects
     * are in place before the caller asserts.
     */
    private static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private static void pickListRow(int row) {
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_rv);
        // A RecyclerView creates view holders only during layout; measuring and laying it out at
        // an exact 480x800 makes the visible rows exist, so findViewHolderForAdapterPosition does
        // not return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The pick's effects are checked after 300 ms of looper time, by which point the test
        // expects the dialog to be closed.
        wait(300);
    }

    /**
     * -1 marks a key that was never written, so it cannot be mistaken for a stored 0.
     */
    private int pref(String key) {
        return AppPrefs.getInstance(app).prefs.getInt(key, -1);
    }

    /**
     * SoundPlayer.instance is shared, so the plays recorded here add up across every launch within
     * one test.
     */
    private static ShadowSoundPool sounds() {
        return shadowOf(SoundPlayer.instance.soundPool);
    }

    @Test
    public void switchesPersistAndMusicPreviewPlaysOnlyOnceReady() {
        SettingsActivity s = settings();
        // With fresh prefs all three switches start on; one click per panel turns each off and
        // stores 0, giving the sum of 0 checked below.
        assertTrue(s.musicSwitch.isChecked() && s.onlySwitch.isChecked() && s.wxSwitch.isChecked());
        click(s, R.id.set_music_pan);
        click(s, R.id.set_only_pan);
        click(s, R.id.set_wx_pan);
        assertEquals(0, pref("music") + pref("only") + pref("wx"));

        SettingsActivity again = settings();
        // The new launch reads the stored zeros and shows all three switches off.
        assertFalse(again.musicSwitch.isChecked() || again.onlySwitch.isChecked() || again.wxSwitch.isChecked());
        click(again, R.id.set_music_pan);
        // Turning music on plays the preview only once the sound has loaded, so right after this
        // click it has not played.
        assertFalse(sounds().wasResourcePlayed(R.raw.s));
        wait(600);
        // After 600 ms the sound is ready. This click turns music off and the next turns it on
        // again and plays it, so three clicks starting from off end on, stored as 1.
        click(again, R.id.set_music_pan);
        click(again, R.id.set_music_pan);
        assertEquals(1, pref("music"));
        assertTrue(sounds().wasResourcePlayed(R.raw.s));
    }

    @Test
    public void historyLimitDialogSetsEachChoice() {
        SettingsActivity s = settings();
        assertEquals("50", s.maxText.getText().toString());
        // Row i of the limit dialog shows shown[i] and stores stored[i] under "hm"; for example,
        // row 3 shows the wuxian string and stores 999.
        String[] shown = {app.getString(R.string.bujilu), "50", "100", app.getString(R.string.wuxian)};
        int[] stored = {0, 50, 100, 999};
        // The order 3, 0, 2, 1, 3 visits every row and changes the value at each step, so a pick
        // that stored nothing would fail the next check.
        for (int i : new int[]{3, 0, 2, 1, 3}) {
            click(s, R.id.set_max_pan);
            pickListRow(i);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(shown[i], s.maxText.getText().toString());
            assertEquals(stored[i], pref("hm"));
        }
        // Picking the row that is already chosen and then launching again checks that the stored
        // 999 is read back as the wuxian text.
        click(s, R.id.set_max_pan);
        pickListRow(3);
        assertEquals(shown[3], settings().maxText.getText().toString());
    }

    @Test
    public void deleteAllHistoryOnlyAfterConfirming() {
        SettingsActivity s = settings();
        HistoryDb db = HistoryDb.getInstance(s);
        // The "his" table holds two rows. The confirm dialog's "n" button must leave both; "y"
        // must empty the table, store 0 under "his" and toast delete_ok.
        db.insert("his", new HistoryEntry("a", "t", "QR", "TEXT", "a", ""));
        db.insert("his", new HistoryEntry("b", "t", "QR", "TEXT", "b", ""));
        click(s, R.id.set_del_pan);
        tapDialog(R.id.dialog_yn_n);
        assertEquals(2, db.queryAll("his", false).size());
        click(s, R.id.set_del_pan);
        tapDialog(R.id.dialog_yn_y);
        assertEquals(0, db.queryAll("his", false).size());
        assertEquals(0, pref("his"));
        assertEquals(app.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panelsOpenPagesAndAgreementLinksOpenAfterConfirming() {
        SettingsActivity s = settings();
        click(s, R.id.set_search_pan);
        // started(s) gives the intent the screen just started, and each panel opens its own page.
        assertEquals(OptSearchActivity.class.getName(), started(s).getComponent().getClassName());
        click(s, R.id.set_about_pan);
        assertEquals(AboutActivity.class.getName(), started(s).getComponent().getClassName());

        click(s, R.id.set_ysq);
        tapDialog(R.id.dialog_yn_n);
        // Declining the confirm dialog starts nothing. Confirming starts an ACTION_VIEW intent for
        // the agreement's web page.
        assertNull(started(s));
        click(s, R.id.set_ysq);
        tapDialog(R.id.dialog_yn_y);
        Intent ysq = started(s);
        assertEquals(Intent.ACTION_VIEW, ysq.getAction());
        assertEquals("https://vendor.example/qr_ysq.html", ysq.getDataString());
        click(s, R.id.set_user);
        tapDialog(R.id.dialog_yn_y);
        assertEquals("https://vendor.example/qr_user.html", started(s).getDataString());
    }

    @Test
    public void accountRowShowsOnlyWithStoredNameAndSignOutClearsIt() {
        // With no "un" stored, the account row is hidden.
        assertEquals(View.GONE, settings().accountPanel.getVisibility());

        AppPrefs.getInstance(app).prefs.edit().putString("un", "Ann").commit();
        SettingsActivity s = settings();
        assertEquals(View.VISIBLE, s.accountPanel.getVisibility());
        assertEquals("当前账号：Ann", s.accountText.getText().toString());
        // Sign-out clears "un" to an empty string at once; the hidden row and the toast are
        // checked only after 400 ms of looper time.
        click(s, R.id.set_u_pan);
        assertEquals("", AppPrefs.getInstance(app).prefs.getString("un", null));
        wait(400);
        assertEquals(View.GONE, s.accountPanel.getVisibility());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchEngineSwitchesPersistAtEachPosition() {
        OptSearchActivity o = launch(OptSearchActivity.class, new Intent(app, OptSearchActivity.class));
        // The ten switches, read in order, give the default flags, one character each, in the same
        // form getSearch returns.
        assertEquals("0110011100", flags(o));
        int[] rows = {R.id.set_1_pan, R.id.set_2_pan, R.id.set_3_pan, R.id.set_4_pan, R.id.set_5_pan,
                R.id.set_6_pan, R.id.set_7_pan, R.id.set_8_pan, R.id.set_9_pan, R.id.set_10_pan};
        String want = "0110011100";
        for (int i = 0; i < 10; i++) {
            click(o, rows[i]);
            // Flips character i of the expected string; for i = 0, "0110011100" becomes
            // "1110011100". Each click must change only its own position in the stored string.
            want = want.substring(0, i) + (want.charAt(i) == '1' ? '0' : '1') + want.substring(i + 1);
            assertEquals(want, AppPrefs.getInstance(app).getSearch());
        }
        OptSearchActivity again = launch(OptSearchActivity.class, new Intent(app, OptSearchActivity.class));
        // After all ten flips the stored string is the complement of the default, and a new launch
        // shows it.
        assertEquals("1001100011", flags(again));
    }

    /**
     * Builds the same ten-character form as AppPrefs.getSearch, with '1' for a checked switch, in
     * switch order 1 to 10.
     */
    private static String flags(OptSearchActivity o) {
        StringBuilder b = new StringBuilder();
        for (SwitchCompat sw : new SwitchCompat[]{
                o.set1Switch, o.set2Switch, o.set3Switch, o.set4Switch, o.set5Switch,
                o.set6Switch, o.set7Switch, o.set8Switch, o.set9Switch, o.set10Switch}) {
            b.append(sw.isChecked() ? '1' : '0');
        }
        return b.toString();
    }

    @Test
    public void aboutShowsVersionAndLogoSoundsOnlyWhenSoundIsOn() {
        // The logo sound follows the "music" value read at launch, so that value is written before
        // each launch.
        AppPrefs.getInstance(app).prefs.edit().putInt("music", 0).commit();
        AboutActivity off = launch(AboutActivity.class, new Intent(app, AboutActivity.class));
        assertEquals("VERSION: 1.0", ((TextView) off.findViewById(R.id.about_version)).getText().toString());
        click(off, R.id.about_logo);
        // Plays are counted on the shared pool, so 0 here and 1 after the second launch mean that
        // only the sound-on screen played.
        assertEquals(0, logoPlays());

        AppPrefs.getInstance(app).prefs.edit().putInt("music", 1).commit();
        AboutActivity on = launch(AboutActivity.class, new Intent(app, AboutActivity.class));
        click(on, R.id.about_logo);
        assertEquals(1, logoPlays());
    }

    /**
     * Adds up the plays of the four logo sounds, since the test does not fix which one a tap
     * plays.
     */
    private static int logoPlays() {
        int n = 0;
        for (int raw : new int[]{R.raw.c1, R.raw.c2, R.raw.c3, R.raw.c4}) {
            n += sounds().getResourcePlaybacks(raw).size();
        }
        return n;
    }
}
