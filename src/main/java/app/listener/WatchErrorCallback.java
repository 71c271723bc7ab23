/*
 * Failure handler shared by the watch steps, where code picks the message passed to showError: 0
 * for the permission query, 1 for communication, 2 for the authorization request, 3 for the
 * watch-side app, and anything else a generic error. Only code 0 prints the stack trace.
 */
package app.listener;

import app.tasks.OnFailureCallback;

import cc.studio97.qrqr.Page.WatchActivity;

public final class WatchErrorCallback implements OnFailureCallback {

    /**
     * Set by the caller for each step: WatchPermissionCallback passes 2 and WatchPingCallback
     * passes 3.
     */
    public final int code;
    public final WatchActivity activity;

    public WatchErrorCallback(WatchActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {

        switch (code) {
            case 0:
                e.printStackTrace();
                activity.showError("鸿蒙智能穿戴设备权限查询失败。\n\n1：请确保安装了最新版本的华为运动健康，华为运动健康中显示手表已连接。\n\n2：请检查华为运动健康 -> 我的 -> 设置 -> 设备能力开放 -> 快扫二维码 中是否开启了“设备基础信息”。如果没有此项，请卸载并重新安装快扫二维码APP。");
                break;
            case 1:
                activity.showError("通信失败，请先连接到手表设备");
                break;
            case 2:
                activity.showError("请求授权失败");
                break;
            case 3:
                activity.showError("与手表端应用通信失败，请重试");
                break;
            default:
                activity.showError("通信异常，请重试");
                break;
        }

    }
}
