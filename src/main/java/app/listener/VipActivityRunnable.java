/*
 * Applies one purchase-screen state per action code, and is usually passed to runOnUiThread by the
 * result handlers. Codes 0, 2 and 5 are end states (unlocked, needs login, not paid), 1 shows a
 * checking message, 3 and codes from 6 restart the account or purchase query, and 4 schedules a
 * retry.
 */
package app.listener;

import android.os.Handler;
import android.view.View;

import cc.studio97.qrqr.Page.VipActivity;

import app.settings.UiHelper;

//更新购买界面
public final class VipActivityRunnable implements Runnable {
    public final int action;
    public final VipActivity activity;

    public VipActivityRunnable(VipActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final VipActivity activity = this.activity;
        switch (this.action) {
            case 0: //已经支付
                // The "vip" flag is written to the account preferences with apply(), which saves
                // in the background, before the screen closes.
                activity.accountStore.prefs.edit().putBoolean("vip", true).apply();
                UiHelper.showShortToast(activity.context, "激活成功");
                activity.finish();
                return;
            case 1: //显示检测购买记录
                activity.show.setText("检测购买记录...");
                return;
            case 2: //未登录
                activity.login.setVisibility(View.VISIBLE);
                activity.pb.setVisibility(View.GONE);
                activity.show.setText("请先登录华为账号");
                activity.buy.setVisibility(View.GONE);
                return;
            case 3: //刷新账号信息
                activity.refreshAccount();
                return;
            case 4: //查询支付记录失败，3秒后重试
                // The alive check stops retries once the screen is gone; each retry posts code 6,
                // which runs queryPurchases again, so repeated failures retry every 3 seconds
                // while the screen lives.
                if (activity.alive) {
                    activity.show.setText("网络异常，3秒后重试");
                    new Handler().postDelayed(new VipActivityRunnable(activity, 6), 3000L);
                }
                return;
            case 5: //未支付
                activity.buy.setVisibility(View.VISIBLE);
                activity.login.setVisibility(View.GONE);
                activity.pb.setVisibility(View.GONE);
                activity.show.setText("");
                return;
            // Any code other than 0 to 5 reaches here.
            default: //重新查询支付记录
                activity.queryPurchases();
        }
    }
}
