/*
 * Routes a click on the QR result page to one of a fixed set of actions, chosen by the action
 * number given at construction. Most actions read page.result and then launch another screen,
 * start a system intent, or show a dialog whose entries call QrActivityListener with their own
 * action numbers. Action 2 decodes the shown code once with ScanUtil, caches the HmsScan in
 * page.scanResult, and then picks an intent by page.result.form. Actions 3 and 4 step
 * page.startIndex through Store.items and reload the page, while actions 6 and 10 save the result
 * to the "my" history table or to the picture gallery.
 */
package app.listener;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.history.Store;
import app.permission.PermissionUtil;
import app.qr.QrFormatInfo;
import app.settings.UiHelper;

import cc.studio97.qrqr.Page.QrActivity;
import cc.studio97.qrqr.Page.TitleActivity;
import cc.studio97.qrqr.Page.WatchActivity;
import cc.studio97.qrqr.R;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * This is one listener per control. action picks what onClick does, and page supplies the state
 * and views each action reads and changes.
 */
public final class QrActivityClickListener implements View.OnClickListener {
    // Selects which action onClick performs
    public final int action;
    /**
     * Host activity whose fields (result, scanResult, startIndex, currentText and the views) every
     * action reads or writes.
     */
    public final QrActivity page;

    /**
     * Only stores the two values; nothing is read from page until a click arrives.
     */
    public QrActivityClickListener(QrActivity page, int action) {
        this.action = action;
        this.page = page;
    }

    /**
     * Any action number from 13 up, or below 0, falls to the default branch and opens the search
     * dialog.
     */
    @Override
    public final void onClick(View view) {
        // Stays "" when a decoded getter below throws, so the email, dial and SMS intents then
        // carry an empty value.
        String text = "";
        switch (action) {
            case 0: {
                // Sends only the label to TitleActivity through page.typeLauncher, so any result
                // comes back to that launcher's callback on the page.
                Intent intent = new Intent(page.context, TitleActivity.class);
                intent.putExtra("TITLE_TO", page.result.label);
                page.typeLauncher.launch(intent);
                return;
            }
            case 1: {
                // Passes label, subtitle and format under the W_TITLE, W_TEXT and W_TYPE keys,
                // which WatchActivity has to read with the same names.
                Intent intent = new Intent(page.context, WatchActivity.class);
                intent.putExtra("W_TITLE", page.result.label);
                intent.putExtra("W_TEXT", page.result.subtitle);
                intent.putExtra("W_TYPE", page.result.format);
                page.typeLauncher.launch(intent);
                return;
            }
            case 2: {
                // Decode the shown code once so its structured content can be used
                if (page.scanResult == null) {
                    // The decoded result is cached in page.scanResult, so the code is rendered at
                    // 600x600 from result.subtitle and decoded only on the first click. Later
                    // clicks reuse it until loadFromHistory shows another row and clears it.
                    page.scanResult = ScanUtil.decodeWithBitmap(page.context,
                            page.qrGenerator.buildBitmap(page.result.subtitle, 1, new int[]{600, 600}), null)[0];
                }

                // Each decoded getter below sits in its own try, so a missing part, or a null
                // content object whose call throws NullPointerException, gives an empty string and
                // the intent still starts.
                switch (page.result.form) {
                    case 1001:
                    case 1012: {
                        // Forms 1001 and 1012 open the search dialog instead of reading
                        // decoded content.
                        page.showSearchDialog();
                        return;
                    }
                    case 1002: {
                        HmsScan.EmailContent emailContent = page.scanResult.getEmailContent();

                        String address;
                        try {
                            address = emailContent.getAddressInfo();
                        } catch (Exception e) {
                            address = "";
                        }

                        String subject;
                        try {
                            subject = emailContent.getSubjectInfo();
                        } catch (Exception e) {
                            subject = "";
                        }

                        try {
                            text = emailContent.getBodyInfo();
                        } catch (Exception e) {
                        }

                        // ACTION_SEND with type message/rfc822 goes through a chooser, so the user
                        // picks the mail app; EXTRA_EMAIL has to be a String array, even for a
                        // single address.
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                        email.putExtra(Intent.EXTRA_SUBJECT, subject);
                        email.putExtra(Intent.EXTRA_TEXT, text);

                        email.setType("message/rfc822");
                        page.startActivity(Intent.createChooser(email, page.resources.getString(R.string.type_form_go_email)));
                        return;
                    }
                    case 1003: {
                        HmsScan.TelPhoneNumber tel = page.scanResult.getTelPhoneNumber();
                        try {
                            text = tel.getTelPhoneNumber();
                        } catch (Exception e) {
                        }
                        // ACTION_DIAL only fills in the dialer and does not place the call; if the
                        // number could not be read, the URI is just "tel:".
                        page.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text)));
                        return;
                    }
                    case 1005: {
                        HmsScan.SmsContent sms = page.scanResult.getSmsContent();
                        String tel1;

                        try {
                            tel1 = sms.getDestPhoneNumber();
                        } catch (Exception e) {
                            tel1 = "";
                        }

                        try {
                            text = sms.getMsgContent();
                        } catch (Exception e) {
                        }

                        // The smsto: URI sets the recipient and the sms_body extra fills in the
                        // message. Example: number 123 and body "hi" give smsto:123 with "hi"
                        // prefilled.
                        Intent senIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel1));
                        senIntent.putExtra("sms_body", text);
                        page.startActivity(senIntent);
                        return;
                    }
                    case 1006: {
                        // Opens the raw subtitle text as the URL, not the decoded content.
                        UiHelper.openUrl(page.context, page.result.subtitle);
                        return;
                    }
                    case 1007: {
                        // Only opens the system Wi-Fi settings screen; the decoded network details
                        // are not read here.
                        page.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        return;
                    }
                    case 1009: {

                        Uri uri;
                        String addName;
                        String subtitle;
                        String jobTitle = "";

                        // Name, company and job title default to empty strings when their getters
                        // throw, the same way as the email and SMS cases.
                        HmsScan.ContactDetail contactDetail = page.scanResult.getContactDetail();

                        try {
                            addName = contactDetail.getPeopleName().getFullName();
                        } catch (Exception e) {
                            addName = "";
                        }

                        try {
                            subtitle = contactDetail.getCompany();
                        } catch (Exception e) {
                            subtitle = "";
                        }

                        try {
                            jobTitle = contactDetail.getTitle();
                        } catch (Exception e) {
                        }

                        String homeMail = "";
                        String mailer = "";
                        String type = "";

                        // Keep the first address of each use type
                        for (HmsScan.EmailContent item : contactDetail.getEmailContents()) {


                            // The residential, office and other slots each take the first address
                            // of their type. Example: [office a, office b, residential c] gives
                            // mailer a and homeMail c, and b is dropped.
                            if (item.getAddressType() == HmsScan.EmailContent.RESIDENTIAL_USE_TYPE && homeMail.equals("")) {
                                homeMail = item.getAddressInfo();
                                continue;
                            }

                            if (item.getAddressType() == HmsScan.EmailContent.OFFICE_USE_TYPE && mailer.equals("")) {
                                mailer = item.getAddressInfo();
                                continue;
                            }

                            if (item.getAddressType() == HmsScan.EmailContent.OTHER_USE_TYPE && type.equals("")) {
                                type = item.getAddressInfo();
                            }
                        }

                        String tel = "";

                        String mobile = "";
                        String celluar = "";

                        for (HmsScan.TelPhoneNumber item : contactDetail.getTelPhoneNumbers()) {

                            // A cellphone number always overwrites tel, while an "other" number
                            // only fills tel while it is empty. Example: [other x, cell y] ends
                            // with tel y. [cell y, other x] keeps y, and x matches no later test,
                            // so it is dropped.
                            if (item.getUseType() == HmsScan.TelPhoneNumber.CELLPHONE_NUMBER_USE_TYPE || (item.getUseType() == HmsScan.TelPhoneNumber.OTHER_USE_TYPE && tel.equals(""))) {
                                tel = item.getTelPhoneNumber();
                                continue;
                            }

                            // Fax overwrites mobile in the same way, and an office number only
                            // fills it while it is empty.
                            if (item.getUseType() == HmsScan.TelPhoneNumber.FAX_USE_TYPE || (item.getUseType() == HmsScan.TelPhoneNumber.OFFICE_USE_TYPE && mobile.equals(""))) {
                                mobile = item.getTelPhoneNumber();
                                continue;
                            }

                            if (item.getUseType() == HmsScan.TelPhoneNumber.RESIDENTIAL_USE_TYPE && celluar.equals("")) {
                                celluar = item.getTelPhoneNumber();
                            }
                        }

                        uri = Uri.parse("content://com.android.contacts");
                        uri = Uri.withAppendedPath(uri, "contacts");

                        Intent i = new Intent(Intent.ACTION_INSERT, uri);

                        // Each setType call replaces the type set before it, so the intent goes
                        // out with the raw_contact directory type.
                        i.setType("vnd.android.cursor.dir/person");
                        i.setType("vnd.android.cursor.dir/contact");
                        i.setType("vnd.android.cursor.dir/raw_contact");
                        // Every field is put even when empty, so the contact editor opens with
                        // blank entries for the parts the code did not contain.
                        i.putExtra(ContactsContract.Intents.Insert.NAME, addName);
                        i.putExtra(ContactsContract.Intents.Insert.COMPANY, subtitle);
                        i.putExtra(ContactsContract.Intents.Insert.EMAIL, homeMail);
                        i.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, mailer);
                        i.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, type);

                        i.putExtra(ContactsContract.Intents.Insert.PHONE, tel);
                        i.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, mobile);
                        i.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, celluar);


                        i.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);

                        page.startActivity(i);

                        return;
                    }
                    // Any form not listed above opens the detail view.
                    default:
                        page.openDetail();
                        return;
                }
            }
            case 3: {
                // Moves one row back in Store.items unless already at index 0. Example: with 3
                // items at index 1, the index becomes 0, the left arrow is hidden and the right
                // arrow is shown, since 0 < 2.
                int i = page.startIndex;
                if (i != 0) {
                    page.startIndex = i - 1;

                    // loadFromHistory runs after startIndex changes, so it shows the new row, and
                    // the arrow state is worked out from the updated index.
                    page.loadFromHistory(-1);
                    i = page.startIndex;
                    if (i <= 0) {
                        page.leftArrow.setVisibility(View.INVISIBLE);
                    }
                    if (i < Store.items.size() - 1) {
                        page.rightArrow.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 4: {
                // Moves one row forward only while a later row exists. Example: with 3 items at
                // index 1, the index becomes 2, the right arrow is hidden because 2 >= 2, and the
                // left arrow is shown.
                if (page.startIndex < Store.items.size() - 1) {
                    page.startIndex += 1;
                    page.loadFromHistory(-1);
                    int i = page.startIndex;
                    if (i >= Store.items.size() - 1) {
                        page.rightArrow.setVisibility(View.INVISIBLE);
                    }
                    if (i > 0) {
                        page.leftArrow.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 5: {
                // Asks for confirmation first. Confirming runs QrActivityListener action 7 and
                // declining runs NoOpCallback, so this click deletes nothing by itself.
                UiHelper.showYesNoDialog(page.context, page.resources, page.resources.getString(R.string.quedingshanchuma), page.resources.getString(R.string.yyy), page.resources.getString(R.string.nnn), R.color.delete, new QrActivityListener(page, 7), new NoOpCallback(2));
                return;
            }
            case 6: {
                // Reads every row of the "my" table to check for a title clash before inserting.
                ArrayList<HistoryEntry> some = page.historyStore.queryAll("my", false);
                boolean bool = false;
                for (HistoryEntry item : some) {

                    // The match is an exact, case-sensitive String.equals on the label. The first
                    // match stops the scan and the insert is skipped.
                    if (page.result.label.equals(item.title)) {

                        bool = true;
                        break;
                    }
                }

                if (bool) {
                    UiHelper.showShortToast(page.context, page.resources.getString(R.string.save_tongming));
                } else {
                    HistoryDb db = page.historyStore;
                    String title = page.result.label;
                    // Timestamp, format and form are stored as strings through string
                    // concatenation.
                    String time = "" + page.result.timestamp;
                    String type = "" + page.result.format;
                    String subtype = "" + page.result.form;
                    String originData = page.result.subtitle;

                    String content = page.result.tag;

                    try {
                        // Column names have to match the "my" table. x2 is always written empty,
                        // and a failed insert is swallowed, so the success toast still shows.
                        ContentValues values = new ContentValues();
                        values.put("title", title);
                        values.put("time", time);
                        values.put("ctype", type);
                        values.put("form", subtype);
                        values.put("o", originData);
                        values.put("x1", content);
                        values.put("x2", "");
                        db.db.insert("my", null, values);
                    } catch (Exception e) {
                    }

                    UiHelper.showShortToast(page.context, page.resources.getString(R.string.save_ok));
                }
                // The shrink animation on headSave runs in both branches. HideOnAnimationEnd gets
                // the page, so it can act on the views when the animation ends.
                Animation animation = AnimationUtils.loadAnimation(page.context, R.anim.to_small);
                animation.setDuration(250L);
                animation.setAnimationListener(new HideOnAnimationEnd(page));
                page.headSave.startAnimation(animation);
                return;
            }
            case 7: {
                page.openDetail();
                return;
            }
            case 8: {
                ArrayList<UiHelper.AlertItem> alertItems = new ArrayList<>();

                // Types 1, 2 and 4 already have fixed entries below, so the current type only gets
                // an extra first entry when it is none of these three. This avoids a duplicate
                // row.
                int type = page.currentType;
                if (type != 1 && type != 2 && type != 4) {
                    alertItems.add(new UiHelper.AlertItem(page.resources.getDrawable(R.drawable.ic_baseline_code_vip, null), QrFormatInfo.getFormatName(page.currentType), new QrActivityListener(page, 3)));
                }


                alertItems.add(new UiHelper.AlertItem(page.resources.getDrawable(R.drawable.ic_baseline_q_vip, null), QrFormatInfo.getFormatName(1), new QrActivityListener(page, 4)));

                alertItems.add(new UiHelper.AlertItem(page.resources.getDrawable(R.drawable.ic_baseline_a_vip, null), QrFormatInfo.getFormatName(2), new QrActivityListener(page, 5)));

                alertItems.add(new UiHelper.AlertItem(page.resources.getDrawable(R.drawable.ic_baseline_d_vip, null), QrFormatInfo.getFormatName(4), new QrActivityListener(page, 6)));

                UiHelper.showListDialog(page.context, alertItems);
                return;
            }
            case 9: {
                page.openDetail();
                return;
            }
            case 10: {
                // currentText holds the message from an earlier successful save, so it being empty
                // means no save has happened yet. Later clicks only repeat that toast and do not
                // write the image again.
                if (page.currentText.equals("")) {
                    // Save the code image into the MyCode picture folder
                    QrActivity host = page.holder.activity;
                    String folder;
                    saveBlock:
                    {
                        // From Android Q, MediaStore writes need no storage permission. The image
                        // goes under Pictures/MyCode through relative_path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            folder = Environment.DIRECTORY_PICTURES + File.separator + "MyCode";
                            ContentValues values = new ContentValues();
                            values.put("_display_name", page.result.label + ".png");
                            values.put("relative_path", folder);
                            // is_pending 1 keeps the new item hidden from other apps until the PNG
                            // is written. It is cleared to 0 only after compress reports success.
                            values.put("is_pending", 1);
                            ContentResolver contentResolver = host.getContentResolver();
                            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            try {
                                OutputStream stream = contentResolver.openOutputStream(uri);
                                boolean written = page.result.icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                stream.close();
                                if (written) {
                                    values.put("is_pending", 0);
                                    contentResolver.update(uri, values, null, null);
                                } else {
                                    // An empty folder marks the save as failed, so the message at
                                    // the end is skipped.
                                    folder = "";
                                }
                            } catch (Exception e) {
                            }
                        } else if (PermissionUtil.checkPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // Before Q, the file is written straight into a MyCode folder at the
                            // root of external storage, and mkdirs creates it on first use.
                            folder = Environment.getExternalStorageDirectory() + File.separator + "MyCode";
                            File dir = new File(folder);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            String fileName = page.result.label + ".png";
                            File imageFile = new File(dir, fileName);
                            try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                                // Breaking out of saveBlock skips the media store step, so a
                                // failed write is not registered.
                                if (!page.result.icon.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                                    folder = "";
                                    break saveBlock;
                                }
                            } catch (Exception e) {
                            }
                            // Register the written file with the media store
                            if (imageFile.isAbsolute()) {
                                ContentValues values = new ContentValues();
                                values.put("_data", imageFile.getAbsolutePath());
                                host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        } else {
                            // Without the permission, step 0 shows a fixed toast and ends the
                            // whole process with System.exit. Any other step shows the tip view
                            // and asks for the permission with request code 0.
                            if (page.prefs.getStep() == 0) {
                                UiHelper.showShortToast(host, "\u672a\u540c\u610f\u9690\u79c1\u653f\u7b56");
                                System.exit(0);
                            } else {
                                host.qxTipView.setVisibility(View.VISIBLE);
                                host.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            }
                            // Nothing was saved on this path, so the click ends without a message.
                            // The user has to click again after granting the permission.
                            folder = "";
                        }
                    }
                    // The saved message is also stored in currentText, which makes the check above
                    // send later clicks to the repeat-toast branch.
                    if (!folder.equals("")) {
                        // The message is the saved-text string, a space, the folder, a separator,
                        // the label and ".png". Example: "Pictures/MyCode" and label "abc" give
                        // "<text> Pictures/MyCode/abc.png".
                        String message = page.currentText = page.resources.getString(R.string.tpybcz) + " " + folder
                                + File.separator + page.result.label + ".png";
                        UiHelper.showShortToast(page.context, message);
                    }
                } else {
                    UiHelper.showShortToast(page.context, page.currentText);
                }
                return;
            }
            case 11: {
                // Copies result.tag, not subtitle, as plain text under the clip label "CodeText",
                // then confirms with a toast.
                ClipboardManager cM = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
                cM.setPrimaryClip(ClipData.newPlainText("CodeText", page.result.tag));
                UiHelper.showShortToast(page.context, page.resources.getString(R.string.cgfz));
                return;
            }
            case 12: {
                // Builds a two-entry list dialog whose entries run QrActivityListener actions 1
                // and 2. This click itself only shows the dialog.
                ArrayList<UiHelper.AlertItem> alertItems = new ArrayList<>();

                alertItems.add(new UiHelper.AlertItem(page.resources.getDrawable(R.drawable.ic_baseline_image_vip, null), page.resources.getString(R.string.fenxiangtupian), new QrActivityListener(page, 1)));

                alertItems.add(new UiHelper.AlertItem(page.resources.getDrawable(R.drawable.ic_baseline_bars_vip, null), page.resources.getString(R.string.fenxiangwenben), new QrActivityListener(page, 2)));

                UiHelper.showListDialog(page.context, alertItems);
                return;
            }
            default: {
                page.showSearchDialog();
                return;
            }
        }
    }
}
