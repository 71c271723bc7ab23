/*
 * Checks VipActivity's two states, which depend on whether an account name "un" is stored. Without
 * one, only sign-in is offered, and an owned "QR_VIP" purchase still unlocks nothing. With one,
 * the buy button shows and buying through Iap fails. A fresh launch that finds an owned purchase
 * then stores "vip" as true.
 */
package cc.studio97.qrqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hms.iap.Iap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.settings.AppPrefs;
import cc.studio97.qrqr.Page.VipActivity;

public class VipTest extends AppTest {

    /** The sign-in stand-in never yields an account, so "un" is never stored and no purchase is looked up. */
    @Test
    public void withoutAccountSignInFailsWithItsMessageAndOwnedPurchaseStaysLocked() {
        // The purchase is registered as owned before launch, which shows that ownership alone does
        // not unlock anything without an account.
        Iap.addOwnedPurchaseForTest("QR_VIP");
        VipActivity v = launch(VipActivity.class, new Intent(app, VipActivity.class));
        assertEquals(View.VISIBLE, v.login.getVisibility());
        assertEquals(View.GONE, v.buy.getVisibility());
        assertEquals("请先登录华为账号", v.show.getText().toString());

        click(v, R.id.vip_login);
        Intent signIn = started(v);
        assertTrue(signIn.getBooleanExtra("intent.extra.isfullscreen", false));
        // Answers the sign-in intent with RESULT_CANCELED and no data. idle() then runs the
        // follow-up, because Task listeners are posted to the main looper rather than run at once.
        shadowOf(v).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("登录失败 - 用户已取消登录", v.show.getText().toString());
        assertEquals(View.VISIBLE, v.login.getVisibility());
        assertEquals(View.GONE, v.buy.getVisibility());
        assertEquals(View.GONE, v.exitText.getVisibility());
        assertEquals("", AppPrefs.getInstance(app).prefs.getString("un", ""));
        assertFalse(AppPrefs.getInstance(app).prefs.getBoolean("vip", false));
        assertFalse(v.isFinishing());
    }

    /** An account stored by an earlier sign-in: buying fails unpaid; only an owned purchase unlocks. */
    @Test
    public void storedAccountBuysNothingUnpaidAndOwnedPurchaseUnlocks() {
        AppPrefs.getInstance(app).prefs.edit().putString("un", "Ann").commit();
        VipActivity v = launch(VipActivity.class, new Intent(app, VipActivity.class));
        assertEquals(View.VISIBLE, v.buy.getVisibility());
        click(v, R.id.vip_buy);
        assertEquals("无法完成购买", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.getInstance(app).prefs.getBoolean("vip", false));

        // No click is needed: launching with an owned purchase and a stored account is enough to
        // store "vip".
        Iap.addOwnedPurchaseForTest("QR_VIP");
        launch(VipActivity.class, new Intent(app, VipActivity.class));
        assertTrue(AppPrefs.getInstance(app).prefs.getBoolean("vip", false));
    }
}
