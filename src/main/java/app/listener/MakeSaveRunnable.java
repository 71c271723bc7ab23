/*
 * Saves a made code in two passes posted to a handler. Action 0 swaps the done button for a
 * progress bar and reposts itself as action 1, so the screen can redraw before the work runs. The
 * second pass builds the payload from the activity's input fields according to format, then checks
 * the title, the payload, name clashes and the character rules of the chosen category. On success
 * it stores a HistoryEntry, makes it the only item in Store.items, opens QrActivity and closes the
 * make screen. Any failed check restores the button and hides the progress bar so the user can
 * edit and retry.
 */
package app.listener;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cc.studio97.qrqr.Page.MakeActivity;
import cc.studio97.qrqr.Page.QrActivity;

import app.history.HistoryEntry;
import app.history.Store;
import app.settings.UiHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

//完成时运行（校验输入并保存记录）
public final class MakeSaveRunnable implements Runnable {
    public final int action;
    public final MakeActivity activity;

    public MakeSaveRunnable(MakeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final MakeActivity mActivity = this.activity;
        switch (this.action) {
            case 0: //显示进度条后再生成
                mActivity.doneButton.setVisibility(View.GONE);
                mActivity.progressBar.setVisibility(View.VISIBLE);
                // The second 10 ms post returns control to the looper, so the visibility changes
                // are drawn before the validation and store work runs.
                new Handler().postDelayed(new MakeSaveRunnable(mActivity, 1), 10L);
                return;
            default:
                String qrContent, qrInfo;
                // Starts true and is cleared by a failed check; the checks form one else-if chain,
                // so at most one message is shown per attempt.
                boolean canSave = true;
                switch (mActivity.format) {
                    case 1002: //email
                        qrContent = "mailto:" + mActivity.v1Content + "?subject=" + mActivity.v2Content + "&body=" + mActivity.textContent;
                        break;
                    case 1003: //phone
                        qrContent = "tel:" + mActivity.v1Content;
                        break;
                    case 1005: //sms
                        qrContent = "smsto:" + mActivity.v1Content + ":" + mActivity.textContent;
                        break;
                    case 1006: //url
                        qrContent = mActivity.v1Content;
                        if (!qrContent.contains("http")) {
                            qrContent = "https://" + qrContent;
                        }
                        break;
                    case 1007: //wifi
                        // safetyLevel 1 gives WPA, 2 gives WEP and any other value gives nopass.
                        // SSID Home, level 1 and password 123 give
                        // "WIFI:S:Home;T:WPA;P:123;H:false;".
                        qrContent = "WIFI:S:" + mActivity.v1Content + ";T:" + (mActivity.safetyLevel == 1 ? "WPA" : mActivity.safetyLevel == 2 ? "WEP" : "nopass") + ";P:" + mActivity.v2Content + ";H:" + false + ";";
                        break;
                    case 1009: //lxr
                        qrContent = "MECARD:N:" + mActivity.v1Content + ";TEL:" + mActivity.v2Content + ";EMAIL:" + mActivity.v3Content + ";;";
                        break;
                    default: //word
                        qrContent = mActivity.textContent;
                }

                // The title is checked first and an empty one shows a toast; an empty payload
                // fails with no message.
                if (mActivity.title.length() == 0) {
                    canSave = false;
                    UiHelper.showShortToast(mActivity.context, mActivity.resources.getString(cc.studio97.qrqr.R.string.title_none));
                } else if (qrContent.length() == 0) {
                    canSave = false;
                } else if (mActivity.recordStore.exists("my", mActivity.title) || mActivity.recordStore.exists("his", mActivity.title)) {
                    canSave = false;
                    UiHelper.showShortToast(mActivity.context, mActivity.resources.getString(cc.studio97.qrqr.R.string.save_tongming));
                } else if (mActivity.category == 4) {
                    // replaceFirst swaps the first character outside \x00-\xff for "#", so a
                    // changed string means category 4 has a character it rejects. Testing for "#"
                    // would not work here because "#" itself lies in that range.
                    if (!qrContent.replaceFirst("[^\\x00-\\xff]", "#").equals(qrContent)) {
                        canSave = false;
                        UiHelper.showShortToast(mActivity.context, mActivity.resources.getString(cc.studio97.qrqr.R.string.dm_no));
                    }
                } else if (mActivity.category == 16 || mActivity.category == 32 || mActivity.category == 64) {
                    // Categories 16, 32 and 64 allow only letters, digits, space and - . $ / + %
                    // *; a "#" typed by the user is outside that set and is rejected as well.
                    if (qrContent.replaceFirst("[^a-zA-Z0-9\\-\\.\\$/\\+%\\* ]", "#").contains("#")) {
                        canSave = false;
                        UiHelper.showShortToast(mActivity.context, mActivity.resources.getString(cc.studio97.qrqr.R.string.type_no));
                    }
                } else if (mActivity.category == 128) {
                    // Category 128 needs exactly 12 digits, so "123456789012" passes while
                    // "12345678901" and "12345678901a" fail.
                    if (qrContent.replaceFirst("[^0-9]", "#").contains("#") || qrContent.length() != 12) {
                        canSave = false;
                        UiHelper.showShortToast(mActivity.context, mActivity.resources.getString(cc.studio97.qrqr.R.string.type_no_12));
                    }
                } else if (mActivity.category == 256 || mActivity.category == 2048) {
                    // Categories 256 and 2048 need exactly 7 digits.
                    if (qrContent.replaceFirst("[^0-9]", "#").contains("#") || qrContent.length() != 7) {
                        canSave = false;
                        UiHelper.showShortToast(mActivity.context, mActivity.resources.getString(cc.studio97.qrqr.R.string.type_no_7));
                    }
                } else if (mActivity.category == 512 || mActivity.category == 4096) {
                    // Categories 512 and 4096 need digits only, of any length above zero, since an
                    // empty payload was rejected earlier.
                    if (qrContent.replaceFirst("[^0-9]", "#").contains("#")) {
                        canSave = false;
                        UiHelper.showShortToast(mActivity.context, mActivity.resources.getString(cc.studio97.qrqr.R.string.type_no_num));
                    }
                } else if (mActivity.category == 1024) {
                    // Category 1024 needs exactly 11 digits.
                    if (qrContent.replaceFirst("[^0-9]", "#").contains("#") || qrContent.length() != 11) {
                        canSave = false;
                        UiHelper.showShortToast(mActivity.context, mActivity.resources.getString(cc.studio97.qrqr.R.string.type_no_11));
                    }
                }
                if (canSave) {
                    // Lower-case letters passed the check for 16 and 32 and are upper-cased only
                    // here, while category 64 keeps its case.
                    if (mActivity.category == 16 || mActivity.category == 32) {
                        qrContent = qrContent.toUpperCase();
                    }
                    // Time is stored as the decimal string of epoch milliseconds, and category and
                    // format are also stored as decimal strings.
                    final long is_now = System.currentTimeMillis();
                    final String his_title = mActivity.title;
                    final String his_time = "" + is_now;
                    final String his_category = "" + mActivity.category;
                    final String his_format = "" + mActivity.format;
                    final String his_content = qrContent;
                    switch (mActivity.format) {
                        case 1002: //email
                            // For email, the display text lists receivers, subject and body on
                            // separate lines, each cut out of the mailto string between its prefix
                            // and the next separator.
                            final String receivers = UiHelper.findMatch(qrContent, "(?<=mailto:).*?(?=\\?)");
                            final String subject = UiHelper.findMatch(qrContent, "(?<=subject\\=).*?(?=&)");
                            final String content = UiHelper.findMatch(qrContent, "(?<=body\\=).+");
                            qrInfo = mActivity.resources.getString(cc.studio97.qrqr.R.string.make_yx_email) + receivers + "\n" + mActivity.resources.getString(cc.studio97.qrqr.R.string.make_yx_title) + subject + "\n" + mActivity.resources.getString(cc.studio97.qrqr.R.string.make_yx_text) + content;
                            break;
                        case 1009: //lxr，由输入重新拼出名片内容再解析
                            // The card string is rebuilt from the inputs in the same layout as
                            // this format's payload, then name, phone and email are cut out
                            // between each prefix and the following ";".
                            final String card = "MECARD:N:" + mActivity.v1Content + ";TEL:" + mActivity.v2Content + ";EMAIL:" + mActivity.v3Content + ";;";
                            final String name = UiHelper.findMatch(card, "(?<=MECARD:N:).*?(?=;)");
                            final String phone = UiHelper.findMatch(card, "(?<=TEL:).*?(?=;)");
                            final String email = UiHelper.findMatch(card, "(?<=EMAIL:).*?(?=;)");
                            qrInfo = mActivity.resources.getString(cc.studio97.qrqr.R.string.make_lxr_xm) + name + "\n" + mActivity.resources.getString(cc.studio97.qrqr.R.string.make_lxr_dh) + phone + "\n" + mActivity.resources.getString(cc.studio97.qrqr.R.string.make_lxr_yx) + email;
                            break;
                        case 1003: //phone
                            // For a phone code, the display text is only the number after "tel:".
                            qrInfo = UiHelper.findMatch(qrContent, "(?<=tel:).+");
                            break;
                        case 1005: //sms
                            final String check_phone = UiHelper.findMatch(qrContent, "(?<=smsto:).*?(?=:)");
                            // Pattern.quote makes the number literal inside the look-behind, so a
                            // "+" in it is not read as regex syntax.
                            final String smstext = UiHelper.findMatch(qrContent, "(?<=" + Pattern.quote(check_phone) + ":).+");
                            qrInfo = mActivity.resources.getString(cc.studio97.qrqr.R.string.make_phone) + ":" + check_phone + "\n" + mActivity.resources.getString(cc.studio97.qrqr.R.string.make_sms_text) + ":" + smstext;
                            break;
                        case 1007: //wifi
                            // Shows the SSID, the password and the T: value (WPA, WEP or nopass)
                            // as read back from the payload.
                            final String ssid = UiHelper.findMatch(qrContent, "(?<=S:).*?(?=;)");
                            final String pwd = UiHelper.findMatch(qrContent, "(?<=P:).*?(?=;)");
                            final String safety = UiHelper.findMatch(qrContent, "(?<=T:).*?(?=;)");
                            qrInfo = mActivity.resources.getString(cc.studio97.qrqr.R.string.ssid) + ssid + "\n" + mActivity.resources.getString(cc.studio97.qrqr.R.string.pw) + pwd + "\n" + mActivity.resources.getString(cc.studio97.qrqr.R.string.anquanxing) + safety;
                            break;
                        // Text and URL codes use the payload itself as their display text.
                        default: //word/url
                            qrInfo = qrContent;
                    }
                    final HistoryEntry historyEntry = new HistoryEntry(his_title, his_time, his_category, his_format, his_content, qrInfo);
                    //初始化生成最新记录
                    Store.items = new ArrayList<>();
                    Store.items.add(historyEntry);
                    //添加
                    mActivity.recordStore.insert("my", historyEntry);
                    final Intent intent = new Intent(mActivity.context, QrActivity.class);
                    intent.putExtra("QR_MORE", true);
                    intent.putExtra("QR_START", 0);
                    intent.putExtra("FROM_OF_QR", 37);
                    mActivity.startActivity(intent);
                }
                // This second test runs after the new screen is started, so the sound, toast and
                // finish happen only on success; on failure the controls hidden by action 0 are
                // restored.
                if (canSave) {
                    mActivity.soundPlayer.playSound(5);
                    UiHelper.showShortToast(mActivity.context, mActivity.resources.getString(cc.studio97.qrqr.R.string.make_ok));
                    mActivity.finish();
                } else {
                    mActivity.doneButton.setVisibility(View.VISIBLE);
                    mActivity.progressBar.setVisibility(View.GONE);
                }
        }
    }
}
