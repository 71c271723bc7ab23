/*
 * Delayed check on whether the watch replied. Index 0 runs after the delay and, if
 * AppState.sessionTime is still non-zero, posts index 1 to the UI thread, which shows the
 * not-ready error.
 */
package app.listener;

import app.state.AppState;
import cc.studio97.qrqr.Page.WatchActivity;

public final class TransferReadyRunnable implements Runnable
{

    /**
     * 0 means the delayed check; any other value shows the error directly.
     */
    private final int index;
    private final WatchActivity activity;

    public TransferReadyRunnable(WatchActivity act, int index)
    {
        this.index = index;
        this.activity = act;
    }

    @Override
    public final void run()
    {
        switch (index)
        {
            case 0:
                // 在延迟到期时提示失败
                if (AppState.sessionTime != 0) {
                    activity.runOnUiThread(new TransferReadyRunnable(activity, 1));
                }
                break;

            default:
                // 对方未做出响应时，提示失败
                activity.showError("手表端未准备好接收。\n\n如果目标设备是运动手表，请点击手表端主页屏幕中心 > “菜单” > “导入二维码” 后再进行传输。");
        }
    }
}
