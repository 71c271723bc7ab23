package cc.studio97.qrqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import app.settings.AppPrefs;
import cc.studio97.qrqr.Page.YYActivity;

public class LanguageTest extends AppTest {
    @Test
    public void eachChoiceStoresItsLevelAndReturns66() {
        int[] choices = {R.id.yy_1, R.id.yy_2, R.id.yy_3, R.id.yy_4, R.id.yy_5};
        for (int i = 0; i < choices.length; i++) {
            YYActivity y = launch(YYActivity.class, new Intent(app, YYActivity.class));
            click(y, choices[i]);
            assertEquals(i + 1, AppPrefs.getInstance(app).prefs.getInt("l", 0));
            assertEquals(66, shadowOf(y).getResultCode());
            assertTrue(y.isFinishing());
        }
    }
}
