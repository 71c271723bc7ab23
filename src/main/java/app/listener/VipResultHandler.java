/*
 * Receives results of the Huawei account and in-app purchase calls for the purchase screen and
 * routes them by action code. Code 0 is a purchase query success and 1 its failure, 3 and 4 are
 * silent sign-in success and failure, and other codes are the start of a payment. The interactive
 * sign-in result arrives through onActivityResult. UI work is handed to VipUiRunnable or
 * VipActivityRunnable, and most branches skip the work once the screen is no longer alive.
 */
package app.listener;

import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import cc.studio97.qrqr.Page.VipActivity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import app.settings.UiHelper;
import app.tasks.OnFailureCallback;
import app.tasks.OnSuccessCallback;

//处理结果（购买界面）
public final class VipResultHandler implements OnSuccessCallback, OnFailureCallback, ActivityResultCallback {

    /**
     * Success and failure use different codes for the same request (a purchase query is 0 on
     * success and 1 on failure), so a separate instance is needed for each listener.
     */
    public final int action;
    public final VipActivity activity;

    public VipResultHandler(VipActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    //处理登录界面返回结果
    @Override
    public final void onActivityResult(Object obj) {
        final ActivityResult activityResult = (ActivityResult) obj;
        final VipActivity activity = this.activity;
        final Task<AuthAccount> authTask = AccountAuthManager.parseAuthResultFromIntent(activityResult.getData());

        if (authTask.isSuccessful()) {
            activity.onAccountResult((AuthAccount) authTask.getResult());
        } else {
            // The failure is cast to ApiException to read its status code; a code without a case
            // keeps the "错误" text followed by the number.
            final int statusCode = ((ApiException) authTask.getException()).getStatusCode();
            String string = "错误" + statusCode;
            switch (statusCode) {
                case 2002:
                    string = "应用尚未授权";
                    break;
                case 2005:
                    string = "网络异常";
                    break;
                case 2009:
                    string = "请求华为帐号服务器失败";
                    break;
                case 2012:
                    string = "用户已取消登录";
                    break;
                case 2013:
                    string = "正在登录中，请不要重复登录";
                    break;
                case 2026:
                    string = "儿童帐号不支持独立授权";
            }
            //更新UI（显示登录失败）
            final String obj2 = "登录失败 - " + string;
            // The failure text is shown through VipUiRunnable action 1, which makes the login
            // button visible and hides progress and buy.
            activity.runOnUiThread(new VipUiRunnable(activity, obj2, 1));
        }
    }

    //请求失败
    @Override
    public final void onFailure(Exception e) {
        final VipActivity activity = this.activity;
        switch (this.action) {
            case 1: //查询支付记录失败
                activity.runOnUiThread(new VipActivityRunnable(activity, 4));
                return;
            case 4: //静默登录失败，弹出登录界面
                // Only an ApiException opens the interactive sign-in; it is launched full screen
                // through the activity's registered mStartForResult launcher.
                if (activity.alive && e instanceof ApiException) {
                    final Intent signInIntent = activity.accountAuthService.getSignInIntent();
                    signInIntent.putExtra("intent.extra.isfullscreen", true);
                    activity.mStartForResult.launch(signInIntent);
                }
                return;
            default: //启动支付失败
                if (activity.alive) {
                    // IAP errors show the library's own error string, and any other exception
                    // shows a short fixed code.
                    if (e instanceof IapApiException) {
                        final Status status = ((IapApiException) e).getStatus();
                        UiHelper.showShortToast(activity.context, status.getErrorString());
                    } else {
                        UiHelper.showShortToast(activity.context, "err(2)");
                    }
                }
        }
    }

    //请求成功
    @Override
    public final void onSuccess(Object result) {
        final VipActivity activity = this.activity;
        switch (this.action) {
            case 0: //查询支付记录成功
                final OwnedPurchasesResult queryResult = (OwnedPurchasesResult) result;
                // The query result is scanned by VipUiRunnable action 0 on the UI thread.
                activity.runOnUiThread(new VipUiRunnable(activity, queryResult, 0));
                return;
            case 3: //静默登录成功
                final AuthAccount account = (AuthAccount) result;
                // A silent sign-in success goes straight to onAccountResult, the same path that a
                // successful interactive sign-in takes.
                activity.onAccountResult(account);
                return;
            default: //启动支付界面
                final PurchaseIntentResult payResult = (PurchaseIntentResult) result;
                if (activity.alive) {
                    final Status status = payResult.getStatus();
                    // The payment screen starts only when the status has a resolution; otherwise
                    // nothing visible happens.
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(activity.context, 777);
                        } catch (IntentSender.SendIntentException e) {
                            UiHelper.showShortToast(activity.context, "err(1)");
                        }
                    }
                }
        }
    }
}
