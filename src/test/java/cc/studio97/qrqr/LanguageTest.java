/*
 * Walks the whole language change: main page, then settings, then the language page, and picks a
 * choice there. Result 66 is passed back up the chain, so each page finishes and the main page
 * starts again. For each choice it checks the stored level "l" and the locale of the new main
 * page, which BaseActivity sets from that level.
 */
package cc.studio97.qrqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;

import org.junit.Test;

import java.util.Locale;

import app.settings.AppPrefs;
import cc.studio97.qrqr.Page.MainActivity;
import cc.studio97.qrqr.Page.SettingsActivity;
import cc.studio97.qrqr.Page.YYActivity;

public class LanguageTest extends AppTest {

    /** Main screen, settings, 语言, then the choice; gives the main screen that starts again. */
    private MainActivity choose(MainActivity main, int choice) {
        // The settings entry starts settings as a plain activity, so its intent is taken from the
        // started queue.
        click(main, R.id.main_item_settings);
        Intent toSettings = started(main);
        SettingsActivity s = launch(SettingsActivity.class, toSettings);
        click(s, R.id.set_yy_pan);
        // Settings opens the language page for a result, so its intent comes from the for-result
        // queue instead.
        Intent toLanguage = shadowOf(s).getNextStartedActivityForResult().intent;
        YYActivity y = launch(YYActivity.class, toLanguage);
        click(y, choice);
        assertEquals(66, shadowOf(y).getResultCode());
        assertTrue(y.isFinishing());
        // Handing 66 to settings makes it return 66 too and finish. Handing that to main finishes
        // main and starts it again.
        shadowOf(s).receiveResult(toLanguage, 66, null);
        assertEquals(66, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        shadowOf(main).receiveResult(toSettings, 66, null);
        assertTrue(main.isFinishing());
        // The new main page's onCreate reads the new level, so its resources carry the new locale.
        return launch(MainActivity.class, started(main));
    }

    /**
     * The first locale of the page's own configuration is the one BaseActivity set.
     */
    private static Locale locale(MainActivity main) {
        return main.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void eachChoiceFromSettingsRestartsMainInItsLanguage() {
        agreed();
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // English comes first so the first step always changes the locale. The rest then cover
        // levels 1, 2, 3 and 5, with levels and locales matching choices by index.
        int[] choices = {R.id.yy_4, R.id.yy_1, R.id.yy_2, R.id.yy_3, R.id.yy_5};
        int[] levels = {4, 1, 2, 3, 5};
        Locale[] locales = {Locale.ENGLISH, system, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.JAPANESE};
        for (int i = 0; i < choices.length; i++) {
            main = choose(main, choices[i]);
            assertEquals(levels[i], AppPrefs.getInstance(app).prefs.getInt("l", 0));
            assertEquals(locales[i], locale(main));
        }
        // Makes sure the test really tells levels apart: if the host locale were English, choices
        // 4 and 1 would look the same.
        assertNotEquals(Locale.ENGLISH, system);
    }
}
