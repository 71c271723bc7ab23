/*
 * Failure handler for one device's check: it drops the exception and continues with the next
 * device by calling checkDevice(index + 1, time).
 */
package app.listener;

import app.tasks.OnFailureCallback;

import cc.studio97.qrqr.Page.WatchActivity;

public final class WatchFailureCallback implements OnFailureCallback {

    public final WatchActivity activity;
    /**
     * Position of the failed device in the activity's device list; time is passed on unchanged to
     * the next check.
     */
    public final int index;
    public final long time;

    public WatchFailureCallback(WatchActivity activity, int index, long time) {
        this.activity = activity;
        this.index = index;
        this.time = time;
    }

    @Override
    public final void onFailure(Exception e) {
        // 继续检查下一个手表设备
        activity.checkDevice(index + 1, time);
    }
}
