/*
 * Ignores every send result and progress report, for sends whose outcome is followed through their
 * Task listeners instead.
 */
package cc.studio97.qrqr.Page;

import com.huawei.wearengine.p2p.SendCallback;

public final class NoopSendCallback implements SendCallback {
    @Override
    public final void onSendResult(int result) {
        // noop;
    }

    @Override
    public final void onSendProgress(long progress) {
        // noop;
    }
}
