/*
 * Tests the main page from end to end. It covers the first-run agreement dialog, each entry button
 * and the page it opens, and the runtime permission requests for the scan entries. It also covers
 * the settings result that restarts the page, scanning a picked image into the result page and
 * history, the history maximum for picked images, and the app update check. A Robolectric shadow
 * of AppUpdateClient records the update callback and the dialog requests, so a test can call the
 * callback itself. The main page is kept in an ActivityController so tests can pause and resume it
 * as if coming back from another screen.
 */
package cc.studio97.qrqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.settings.AppPrefs;
import cc.studio97.qrqr.Page.*;

@Config(shadows = MainPageTest.UpdateClient.class)
public class MainPageTest extends AppTest {
    /** Sees the update check and the update dialog request, which the stand-in keeps to itself. */
    @Implements(AppUpdateClient.class)
    public static class UpdateClient {
        /**
         * Last callback given to checkAppUpdate; null means no check has been made.
         */
        static CheckUpdateCallBack callback;
        /**
         * Contexts given to showUpdateDialog, in call order.
         */
        static List<Context> dialogs = new ArrayList<>();

        @Implementation
        protected void checkAppUpdate(Context c, CheckUpdateCallBack cb) {
            callback = cb;
        }

        @Implementation
        protected void showUpdateDialog(Context c, ApkUpgradeInfo info, boolean force) {
            dialogs.add(c);
        }
    }

    private ActivityController<MainActivity> main;
    private int picks;

    @Before
    public void noUpdateYet() {
        // The shadow's fields are static, so they are cleared before each test; otherwise an
        // earlier test's check would count here too.
        UpdateClient.callback = null;
        UpdateClient.dialogs.clear();
    }

    private MainActivity open() {
        // Starts from the launcher intent, as the home screen would.
        Intent home = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, home).setup();
        idle();
        return main.get();
    }

    /** The user comes back to the main page from a screen it opened. */
    private void back() {
        // Pausing and then resuming replays a return to the page, so any work it does on resume
        // runs again.
        main.pause().resume();
        idle();
    }

    private AlertDialog agreement() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void answer(int button) {
        agreement().getButton(button).performClick();
        idle();
    }

    /** Picks a PNG of this picture through the image entry; gives what opened next. */
    private Intent pick(MainActivity a, Bitmap picture) throws Exception {
        click(a, R.id.main_item_img);
        Intent picker = started(a);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // A counter gives each picture its own cache file, so several picks in one test never
        // overwrite each other.
        File f = new File(a.getCacheDir(), "pick" + picks++ + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's Uri as the picker's result. After the page resumes, whatever it
        // started is returned, or null if it started nothing.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
        back();
        return started(a);
    }

    /** The system's permission dialog answers the page's request; gives what was asked. */
    private static String[] asked(MainActivity a, int... results) {
        // The request shows up as a started intent with the REQUEST_PERMISSIONS action. Answering
        // it with the names and one result per name is how the page learns what was granted.
        Intent ask = started(a);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        String[] names = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names;
    }

    private List<String> his() {
        List<String> out = new ArrayList<>();
        for (Object e : HistoryDb.instance.queryAll("his", false)) out.add(((HistoryEntry) e).content);
        return out;
    }

    /**
     * Installing a package named com.huawei.hwid is what turns on the update check, as the last
     * two tests show.
     */
    private void huaweiAccount() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.huawei.hwid";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    private static String page(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Implicit intents such as the document picker have no component, so their action is compared
     * instead.
     */
    private static String pageOf(Intent i) {
        return i.getComponent() == null ? i.getAction() : page(i);
    }

    @Test
    public void firstRunAgreementThenEntries() {
        // On first run the agreement shows user_text. Refusing finishes the page and leaves step
        // at 0.
        MainActivity a = open();
        assertTrue(agreement().isShowing());
        TextView text = agreement().findViewById(R.id.dialog_help_text);
        assertEquals(app.getString(R.string.user_text), text.getText().toString());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertEquals(0, AppPrefs.getInstance(app).getStep());

        // Accepting stores step 1 and hides the mask.
        a = open();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AppPrefs.getInstance(app).getStep());
        assertEquals(View.GONE, a.findViewById(R.id.main_mask).getVisibility());
        // ids and pages match by index. The last id, the image entry, has no page class and is
        // matched by its ACTION_OPEN_DOCUMENT action.
        int[] ids = {R.id.main_watch, R.id.main_item_my, R.id.main_item_make, R.id.main_item_settings,
                R.id.main_item_history, R.id.main_item_img};
        Class<?>[] pages = {WatchHelpActivity.class, MysActivity.class, MakeActivity.class,
                SettingsActivity.class, HisActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            String want = i < pages.length ? pages[i].getName() : Intent.ACTION_OPEN_DOCUMENT;
            Intent next = started(a);
            assertEquals(want, pageOf(next));
            if (i < pages.length) {
                // Each opened page must start with that intent and stay open.
                assertFalse(Robolectric.buildActivity((Class<? extends Activity>) pages[i], next).setup().get().isFinishing());
            }
            back();
        }

        // Without permissions, scan shows the tip and asks for camera and storage together.
        // Denying either one hides the tip and shows the not-granted toast.
        click(a, R.id.main_item_scan);
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_qx_tip).getVisibility());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                asked(a, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED));
        assertEquals(View.GONE, a.findViewById(R.id.main_qx_tip).getVisibility());
        assertEquals("未授予相关权限", ShadowToast.getTextOfLatestToast());

        // With both granted, scan and scan-many open their pages directly.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        back();
        click(a, R.id.main_item_scan);
        assertEquals(ScanActivity.class.getName(), page(started(a)));
        back();
        click(a, R.id.main_item_more);
        assertEquals(MoreActivity.class.getName(), page(started(a)));
    }

    @Test
    public void onlyMissingPermissionIsAskedAndGrantIsThanked() {
        agreed();
        MainActivity a = open();
        // Only the missing storage permission is asked for, and granting it shows the success
        // toast.
        grant(Manifest.permission.CAMERA);
        click(a, R.id.main_item_more);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                asked(a, PackageManager.PERMISSION_GRANTED));
        assertEquals("授权成功，可以使用了", ShadowToast.getTextOfLatestToast());

        // The same holds the other way: only camera is asked for when it is the one missing.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        back();
        click(a, R.id.main_item_scan);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked(a, PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void settingsReturning66RestartsMainPage() {
        agreed();
        MainActivity a = open();
        click(a, R.id.main_item_settings);
        Intent settings = started(a);
        // A result other than 66 from settings is ignored. 66 makes the page start itself again
        // and finish.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        assertNull(started(a));
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(settings, 66, null);
        assertEquals(MainActivity.class.getName(), page(started(a)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickedImageIsScannedOrRefused() throws Exception {
        agreed();
        MainActivity a = open();
        String url = "https://example.com/picked";
        // A picked image that holds a code opens QrActivity with the HmsScan and the stored row's
        // title, and adds exactly one history row.
        Intent shown = pick(a, code(url, HmsScan.QRCODE_SCAN_TYPE));
        assertEquals(QrActivity.class.getName(), page(shown));
        assertEquals(url, ((HmsScan) shown.getParcelableExtra("SCAN_RESULT")).getOriginalValue());
        List<?> rows = HistoryDb.instance.queryAll("his", false);
        assertEquals(1, rows.size());
        assertEquals(shown.getStringExtra("SCAN_TITLE"), ((HistoryEntry) rows.get(0)).title);
        assertEquals(url, ((HistoryEntry) rows.get(0)).content);

        // A blank picture opens nothing, shows scan_img_no and stores nothing.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(pick(a, blank));
        assertEquals(app.getString(R.string.scan_img_no), ShadowToast.getTextOfLatestToast());
        assertEquals(1, his().size());
    }

    @Test
    public void imageScanHistoryLimit() throws Exception {
        agreed();
        AppPrefs prefs = AppPrefs.getInstance(app);
        // With the maximum at 0 the result page still opens, but no row is stored.
        prefs.setMaxCount(0);
        MainActivity a = open();
        assertEquals(QrActivity.class.getName(), page(pick(a, code("A", HmsScan.QRCODE_SCAN_TYPE))));
        assertEquals(List.of(), his());

        // With the maximum at 2, three picks keep only the newest two, and the stored count is 2.
        prefs.setMaxCount(2);
        a = open();
        for (String s : new String[]{"A", "B", "C"}) pick(a, code(s, HmsScan.QRCODE_SCAN_TYPE));
        assertEquals(List.of("B", "C"), his());
        assertEquals(2, prefs.getHistory());

        // Even with the stored count set to 1000, above the maximum of 999, D is added and B and C
        // stay.
        prefs.setMaxCount(999);
        a = open();
        prefs.setHistory(1000);
        pick(a, code("D", HmsScan.QRCODE_SCAN_TYPE));
        assertEquals(List.of("B", "C", "D"), his());

        // After choosing the bujilu entry in the maximum setting through QrTest.pick, a new pick E
        // is not stored.
        click(a, R.id.main_item_settings);
        SettingsActivity s = launch(SettingsActivity.class, started(a));
        click(s, R.id.set_max_pan);
        QrTest.pick(app.getString(R.string.bujilu));
        back();
        pick(a, code("E", HmsScan.QRCODE_SCAN_TYPE));
        assertEquals(List.of("B", "C", "D"), his());
    }

    @Test
    public void updateInfoAfterAgreementAsksForUpdateDialog() {
        // No check is made before the agreement; accepting it starts one.
        huaweiAccount();
        MainActivity a = open();
        assertNull(UpdateClient.callback);
        answer(AlertDialog.BUTTON_POSITIVE);
        CheckUpdateCallBack cb = UpdateClient.callback;
        assertNotNull(cb);
        // Update info with no extra, with a string under updatesdk_update_info, or with an
        // ApkUpgradeInfo under another key asks for no dialog.
        cb.onUpdateInfo(new Intent());
        cb.onUpdateInfo(new Intent().putExtra("updatesdk_update_info", "1.2"));
        cb.onUpdateInfo(new Intent().putExtra("other", new ApkUpgradeInfo()));
        assertEquals(List.of(), UpdateClient.dialogs);
        // Only an ApkUpgradeInfo under updatesdk_update_info asks for the dialog, with the main
        // page as its context.
        cb.onUpdateInfo(new Intent().putExtra("updatesdk_update_info", new ApkUpgradeInfo()));
        assertEquals(List.of(a), UpdateClient.dialogs);
    }

    @Test
    public void updateIsCheckedAtStartOnlyWithHuaweiAccount() {
        // With the agreement already accepted, starting the page checks for updates only once the
        // com.huawei.hwid package is installed.
        agreed();
        open();
        assertNull(UpdateClient.callback);
        huaweiAccount();
        open();
        assertNotNull(UpdateClient.callback);
    }
}
