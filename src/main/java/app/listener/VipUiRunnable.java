/*
 * Runs on the UI thread for two purchase-screen outcomes: action 0 scans a purchase query result,
 * and other codes show a sign-in error with the login button. The payload is an
 * OwnedPurchasesResult for action 0 and a String otherwise, so the caller's action must match the
 * payload type or the cast fails.
 */
package app.listener;

import android.view.View;

import cc.studio97.qrqr.Page.VipActivity;

import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

//处理查询购买记录结果/显示登录失败
public final class VipUiRunnable implements Runnable {
    public final int action;
    public final VipActivity activity;
    public final Object payload;

    public VipUiRunnable(VipActivity activity, Object payload, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final VipActivity activity = this.activity;
        switch (this.action) {
            case 0: //查询购买记录后
                final OwnedPurchasesResult result = (OwnedPurchasesResult) this.payload;
                // Nothing happens once the screen is gone; a null result or a null list skips the
                // loop and counts as not paid.
                if (activity.alive) {
                    //遍历获取到的订单列表
                    if (result != null && result.getInAppPurchaseDataList() != null) {
                        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                            // Each entry is a JSON string parsed into InAppPurchaseData, and an
                            // entry that fails to parse is skipped instead of ending the scan.
                            try {
                                //解析订单详情JSON
                                final InAppPurchaseData inAppPurchaseData = new InAppPurchaseData((String) result.getInAppPurchaseDataList().get(i));
                                // Unlocking needs purchase state 0 and a product id equal to
                                // vipTag, and the first match ends the scan with code 0.
                                if (inAppPurchaseData.getPurchaseState() == 0 && inAppPurchaseData.getProductId().equals(activity.vipTag)) {
                                    //已购买
                                    activity.runOnUiThread(new VipActivityRunnable(activity, 0));
                                    return;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    //未支付
                    activity.runOnUiThread(new VipActivityRunnable(activity, 5));
                }
                return;
            // Any code other than 0 lands here and shows the login button with the payload text
            // while hiding progress and buy.
            default: //登录失败（显示错误信息）
                final String str_0 = (String) this.payload;
                activity.login.setVisibility(View.VISIBLE);
                activity.pb.setVisibility(View.GONE);
                activity.show.setText(str_0);
                activity.buy.setVisibility(View.GONE);
        }
    }
}
