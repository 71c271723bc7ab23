/*
 * Base class for the Robolectric tests. Before each test it clears the app's cached singletons,
 * the Store list, the session stamp and the HiWear and Iap state, so no test sees another's data.
 * Its helpers launch a page and drain the main looper, press a view by id, take the next started
 * intent, and render a real code bitmap with ScanUtil. Subclasses use them to drive pages as a
 * user would. Native graphics mode is needed so these bitmaps are really drawn and can be decoded.
 */
package cc.studio97.qrqr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.wearengine.HiWear;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.history.HistoryDb;
import app.history.Store;
import app.qr.SoundPlayer;
import app.settings.AppPrefs;
import app.state.AppState;

/** Shared set-up for the app's tests: a fresh app state each test, and a few user actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected Application app;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the cached instances keeps prefs, the database and the sound player built for
        // an earlier test from being handed out again.
        AppPrefs.instance = null;
        HistoryDb.instance = null;
        SoundPlayer.instance = null;
        // The raw ArrayList starts every test with an empty Store.
        Store.items = new ArrayList();
        AppState.sessionTime = 0;
        HiWear.resetForTest();
        Iap.resetForTest();
    }

    /** The first-run agreement was accepted earlier. */
    protected void agreed() {
        // commit writes synchronously, so a page launched right after already sees step 1 and
        // skips the first-run agreement.
        AppPrefs.getInstance(app).prefs.edit().putInt("step", 1).commit();
    }

    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    protected static <T extends Activity> T launch(Class<T> page, Intent intent) {
        // setup runs the page through create, start, post-create, resume and visible. idle then
        // runs any work posted to the main looper, so the page has settled before the caller
        // asserts.
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * The click only queues work on the main looper, so the looper is drained to let its effects
     * finish.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The activity this one started last, or null. */
    protected static Intent started(Activity activity) {
        // getNextStartedActivity also removes the intent it returns, so repeated calls walk
        // through the started activities one by one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A code picture such as a camera or a gallery would show. */
    protected static Bitmap code(String text, int format) throws Exception {
        // The 400 by 400 size with margin 2 gives the decoder a clear code. The same helper feeds
        // camera frames and picked images.
        return ScanUtil.buildBitmap(text, format, 400, 400,
                new HmsBuildBitmapOption.Creator().setBitmapMargin(2).create());
    }
}
