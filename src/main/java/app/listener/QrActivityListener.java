/*
 * Acts on QrActivity state for a single QR record. As a result callback it applies a title
 * returned from the edit page to the history store, the shared Store.items list and the header. As
 * a confirm callback its index picks delete, share image, share text or a reload. Both roles set
 * result 7 on the activity when the history list must refresh, and both choose the "my" or "his"
 * history bucket from fromSource.
 */
package app.listener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.history.HistoryEntry;
import app.history.ListItem;
import app.history.Store;
import app.permission.PermissionUtil;
import app.qr.QrActivityHolder;
import app.settings.AppPrefs;
import app.settings.UiHelper;
import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.Page.VipActivity;
import cc.studio97.qrqr.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Plays two roles: onActivityResult() handles a returned result, and onConfirm() runs the action picked by index.
 */
public final class QrActivityListener implements

        androidx.activity.result.ActivityResultCallback,
        UiHelper.Callback {

    private final QrActivity activity;
    /**
     * Read only by onConfirm: 1 shares the image, 2 shares text, 3 to 6 reload, and any other
     * value deletes.
     */
    private final int index;

    public QrActivityListener(QrActivity act, int index) {
        this.index = index;
        this.activity = act;
    }

    @Override
    public final void onActivityResult(Object r) {
        androidx.activity.result.ActivityResult o = (androidx.activity.result.ActivityResult) r;

        int result = o.getResultCode();
        Intent data = o.getData();

        // 跳转到会员页面
        if (result == 77) {
            activity.startActivity(new Intent(activity.context, VipActivity.class));
            return;
        }

        // 只处理标题修改的返回
        if (result != 50)
            return;
        
        // 获取返回值
        final String title = data.getStringExtra("TITLE_ECHO");

        // 更新存储管理器中的历史数据的标题
        if (activity.fromSource == 37) {
            // The rename is keyed by the current label, so it must run before
            // activity.result.label is overwritten below.
            activity.historyStore.rename("my", activity.result.label, title);
        } else {
            activity.historyStore.rename("his", activity.result.label, title);
        }

        // 如果是从历史进入的，获取提交的标题数据
        if (activity.qrMore) {
            ((HistoryEntry) Store.items.get(activity.startIndex)).title = title;
        }

        // 更新显示
        activity.result.label = title;
        activity.headTitle.setText(title);

        // 设置返回值，这样在历史界面也能刷新
        activity.setResult(7);
    }

    @Override
    public final void onConfirm() {
        switch (index) {
            // 0
            // 删除
            default:
                // Deletes by label in the bucket matching fromSource, the same choice the rename
                // in onActivityResult makes.
                if (activity.fromSource == 37) {

                    // 删除历史里的相关记录
                    activity.historyStore.deleteByTitle("my", activity.result.label);
                } else {

                    // 删除历史里的相关记录
                    activity.historyStore.deleteByTitle("his", activity.result.label);
                }

                // 当前如果是从历史进入的，更新列表
                if (activity.qrMore) {
                    // 此处要改变返回值，用于刷新列表
                    activity.setResult(7);
                    UiHelper.showShortToast(activity.context, activity.resources.getString(R.string.delete_ok));

                    // 移出当前项目
                    Store.items.remove(activity.startIndex);

                    // 没有内容了，返回上一页即可
                    if (Store.items.size() == 0) {
                        // Once the last item is removed from the shared list, there is nothing
                        // left to show.
                        activity.finish();
                    } else {
                        // 存在项目，自动加载
                        --activity.startIndex;
                        // Steps back one item and clamps at 0. Deleting index 3 of 5 shows index
                        // 2; deleting index 0 shows the new index 0, which was index 1.
                        if (activity.startIndex < 0) {
                            activity.startIndex = 0;
                        }
                        activity.loadFromHistory(-1);
                    }

                    // 不是从历史进入的，直接删除完成后自动返回上一级页面
                } else {
                    activity.finish();
                }
                break;

            // 1
            // 分享
            case 1:
                // act is the holder's activity, and it is used below for the permission check, the
                // cache directory and launching the chooser.
                QrActivityHolder holder = activity.holder;
                ListItem mItem = activity.result;
                AppPrefs prefs = activity.prefs;
                QrActivity act = holder.activity;

                // 首先判断是否有储存权限
                if (PermissionUtil.checkPermission(
                        act, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {

                    // 清空缓存目录中的文件
                    File d = act.getCacheDir();
                    File[] files = d.listFiles();

                    // 开始清空
                    if (files != null && files.length != 0) {
                        // Removes only plain files from the cache directory; subdirectories stay,
                        // and a delete that fails is passed over.
                        int l = files.length;
                        for (int i = 0; i < l; i++) {
                            File temp = files[i];
                            if (temp.isFile()) {
                                try {
                                    temp.delete();
                                } catch (Exception ignored) {}
                            }
                        }
                    }

                    // 开始创建图片缓存文件
                    File mFile = new File(act.getCacheDir(), mItem.label + ".png");

                    // The file is named after the record label, so "abc" writes abc.png, the only
                    // plain file left after the clearing above.
                    try {
                        FileOutputStream fos = new FileOutputStream(mFile);
                        // PNG is lossless, so quality 100 has no effect. The share starts only
                        // when compress reports success, and any exception ends it with no
                        // message.
                        boolean r1 = mItem.icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        if (r1) {
                            // 通过文件提供者获取分享用的地址
                            Uri url = FileProvider.getUriForFile(act, "cc.studio97.qrqr.provider", mFile);

                            // The content URI from the FileProvider authority lets the receiving
                            // app read a file in this app's private cache.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, url);

                            act.startActivity(Intent.createChooser(intent, holder.resources.getString(R.string.fenxiangtupian)));
                        }
                    } catch (Exception ignored) {}

                }

                // 没有权限，再问一下
                else if (prefs.getStep() == 0) {
                    // With step 0 a toast is shown and the process exits instead of asking for
                    // permission.
                    UiHelper.showShortToast(act, "未同意隐私政策");
                    System.exit(0);
                } else {
                    // Shows the tip view, then requests storage permission with request code 0;
                    // the share itself is not retried here.
                    act.qxTipView.setVisibility(View.VISIBLE);
                    act.requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
                }
                break;

            // 2
            // 分享文本
            case 2:

                // 直接创建常规意图，发送文本消息
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/*");
                // Shares the record's tag as plain text.
                send.putExtra(Intent.EXTRA_TEXT, activity.result.tag);

                // 尝试启动意图
                activity.context.startActivity(Intent.createChooser(send, activity.resources.getString(R.string.fenxiangwenben)));
                break;

            // 3
            case 3:
                // Cases 3 to 6 reload the view: 3 with the current type, and 4 to 6 with the fixed
                // types 1, 2 and 4.
                activity.reloadAt(activity.currentType);
                break;

            // 4
            case 4:
                activity.reloadAt(1);
                break;

            // 5
            case 5:
                activity.reloadAt(2);
                break;

            // 6
            case 6:
                activity.reloadAt(4);
        }
    }
}
