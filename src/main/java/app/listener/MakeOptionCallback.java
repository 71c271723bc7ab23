/*
 * Runs when an entry in a list dialog opened by MakeClickListener is confirmed, and turns that
 * entry's action code into a setter call on the shared MakeActivity. Codes 0 to 12 set the barcode
 * category and codes 13 upward set the content type. The resulting category and format fields are
 * what MakeSaveRunnable later reads to build and check the payload.
 */
package app.listener;

import cc.studio97.qrqr.Page.MakeActivity;

import app.settings.UiHelper;

//选择码格式/内容类型后的回调（生成界面）
public final class MakeOptionCallback implements UiHelper.Callback {
    /**
     * Must equal the code that MakeClickListener gave the same list entry; 0 to 12 select a
     * category and 13 upward select a type.
     */
    public final int action;
    public final MakeActivity activity;

    public MakeOptionCallback(MakeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        final MakeActivity mActivity = this.activity;
        switch (this.action) {
            case 0:
                mActivity.setCategory(1);
                return;
            case 1:
                mActivity.setCategory(512);
                return;
            case 2:
                mActivity.setCategory(1024);
                return;
            case 3:
                mActivity.setCategory(2048);
                return;
            case 4:
                mActivity.setCategory(2);
                return;
            case 5:
                mActivity.setCategory(4);
                return;
            case 6:
                mActivity.setCategory(8);
                return;
            case 7:
                mActivity.setCategory(64);
                return;
            case 8:
                mActivity.setCategory(16);
                return;
            case 9:
                mActivity.setCategory(32);
                return;
            case 10:
                mActivity.setCategory(4096);
                return;
            case 11:
                mActivity.setCategory(128);
                return;
            case 12:
                mActivity.setCategory(256);
                return;
            case 13:
                mActivity.setFormat(1004);
                return;
            case 14:
                mActivity.setFormat(1006);
                return;
            case 15:
                mActivity.setFormat(1009);
                return;
            case 16:
                mActivity.setFormat(1003);
                return;
            case 17:
                mActivity.setFormat(1002);
                return;
            case 18:
                mActivity.setFormat(1005);
                return;
            // Every code above 18, not only 19, falls through to the Wi-Fi format 1007.
            default:
                mActivity.setFormat(1007);
        }
    }
}
