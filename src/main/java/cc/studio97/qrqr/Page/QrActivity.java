/*
 * Shows one decoded code: its title, a redrawn code image, the readable text, its format and
 * content type, and the action for that type. Data comes either from a fresh scan passed in the
 * intent as an HmsScan, or from the shared Store.items list at a start position when QR_MORE is
 * set. Both loaders build a new ListItem in result, set currentType and end in updateViews, which
 * pushes result into the views. The click listeners and openDetail read result, so a load must run
 * before any click. reloadAt rebuilds result with a forced format through whichever path opened
 * the screen.
 */
package cc.studio97.qrqr.Page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import app.history.HistoryDb;
import app.history.HistoryEntry;
import app.history.ListItem;
import app.history.Store;
import app.listener.QrActivityClickListener;
import app.listener.QrActivityListener;
import app.listener.SearchAction;
import app.qr.QrActivityHolder;
import app.qr.QrBitmapBuilder;
import app.qr.QrFormatInfo;
import app.settings.BaseActivity;
import app.settings.UiHelper;

import androidx.activity.result.contract.ActivityResultContracts;

import cc.studio97.qrqr.R;

import com.huawei.hms.ml.scan.HmsScan;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class QrActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public FrameLayout qxTipView;
    public ImageView headDelete, headSave, showImage;
    public TextView headTitle, showText, typeText, typeFormText;
    public FrameLayout oButton, getImageButton, getTextButton, shareButton, searchButton;
    public LinearLayout typeButtonPan, watchButton, openButton;
    public ImageView openImage;
    public TextView openText;
    public ImageView leftArrow, rightArrow;
    /**
     * True when browsing saved entries; it picks the loader used in onCreate and reloadAt and
     * decides whether the arrows show.
     */
    public boolean qrMore;
    /**
     * Position in Store.items of the entry shown while browsing; loadFromHistory reads it on every
     * call.
     */
    public int startIndex;

    /**
     * The item on screen; each loader replaces it with a new ListItem.
     */
    public ListItem result;
    /**
     * Filled only in scan mode; loadFromHistory sets it to null.
     */
    public HmsScan scanResult;
    public int currentType;
    public String currentText;
    public ActivityResultLauncher<Intent> typeLauncher;

    /**
     * Taken from the FROM_OF_QR extra; the value 37 always hides the save button in updateViews.
     */
    public int fromSource;
    public QrActivityHolder holder;
    public QrBitmapBuilder qrGenerator;
    public HistoryDb historyStore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);

        UiHelper.setStatusBarStyle(context, resources, R.color.black, false);

        historyStore = HistoryDb.getInstance(context);
        qrGenerator = new QrBitmapBuilder();
        holder = new QrActivityHolder(this, resources);
        // Registered during onCreate, before the activity starts, as result registration requires;
        // openDetail launches through it and QrActivityListener with 0 receives the result.
        typeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new QrActivityListener(this, 0));
        currentText = "";

        Intent intent = getIntent();
        // Missing extras fall back to 0, false and 0, so an intent without QR_MORE is handled as a
        // scan result.
        fromSource = intent.getIntExtra("FROM_OF_QR", DEFAULT_VALUE);
        qrMore = intent.getBooleanExtra("QR_MORE", false);
        startIndex = intent.getIntExtra("QR_START", 0);

        headTitle = findViewById(R.id.qr_head_title);
        headDelete = findViewById(R.id.qr_head_del);
        headSave = findViewById(R.id.qr_head_save);
        showImage = findViewById(R.id.qr_show_img);
        showText = findViewById(R.id.qr_show_text);
        typeButtonPan = findViewById(R.id.qr_button_type_pan);
        typeText = findViewById(R.id.qr_button_type);
        typeFormText = findViewById(R.id.qr_button_type_form);
        oButton = findViewById(R.id.qr_button_o);
        getImageButton = findViewById(R.id.qr_button_get_img);
        getTextButton = findViewById(R.id.qr_button_get_text);
        shareButton = findViewById(R.id.qr_button_share);
        watchButton = findViewById(R.id.qr_button_watch);
        openButton = findViewById(R.id.qr_button_open);
        openImage = findViewById(R.id.qr_button_open_img);
        openText = findViewById(R.id.qr_button_open_text);
        searchButton = findViewById(R.id.qr_button_search);

        qxTipView = findViewById(R.id.qr_qx_tip);
        // The tip starts hidden, and onRequestPermissionsResult hides it again after any
        // permission answer.
        qxTipView.setVisibility(View.GONE);

        leftArrow = findViewById(R.id.qr_left);
        rightArrow = findViewById(R.id.qr_right);

        // Lets long decoded text scroll inside its TextView.
        showText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // While browsing, an arrow at either end of Store.items becomes INVISIBLE and keeps its
        // space; outside browsing both arrows are GONE. Example: with three items and startIndex
        // 2, the right arrow is hidden and the left one stays.
        if (qrMore) {
            if (startIndex <= 0) {
                leftArrow.setVisibility(View.INVISIBLE);
            }
            if (startIndex >= Store.items.size() - 1) {
                rightArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }

        if (qrMore) {
            // -1 means the format stored with the entry is used.
            loadFromHistory(-1);
        } else {
            // Scan mode needs SCAN_RESULT to hold an HmsScan; SCAN_TIME falls back to 0 when
            // absent.
            scanResult = (HmsScan) intent.getExtras().get("SCAN_RESULT");
            String scanTitle = intent.getStringExtra("SCAN_TITLE");
            long scanTime = intent.getLongExtra("SCAN_TIME", 0L);
            loadScanResult(scanTitle, -1, scanTime);
        }

        // Each control gets this activity and its own action number from 0 to 13; that number is
        // all that tells the listeners apart.
        headTitle.setOnClickListener(new QrActivityClickListener(this, 0));
        watchButton.setOnClickListener(new QrActivityClickListener(this, 1));
        openButton.setOnClickListener(new QrActivityClickListener(this, 2));
        leftArrow.setOnClickListener(new QrActivityClickListener(this, 3));
        rightArrow.setOnClickListener(new QrActivityClickListener(this, 4));
        headDelete.setOnClickListener(new QrActivityClickListener(this, 5));
        headSave.setOnClickListener(new QrActivityClickListener(this, 6));
        showImage.setOnClickListener(new QrActivityClickListener(this, 7));
        typeButtonPan.setOnClickListener(new QrActivityClickListener(this, 8));
        oButton.setOnClickListener(new QrActivityClickListener(this, 9));
        getImageButton.setOnClickListener(new QrActivityClickListener(this, 10));
        getTextButton.setOnClickListener(new QrActivityClickListener(this, 11));
        shareButton.setOnClickListener(new QrActivityClickListener(this, 12));
        searchButton.setOnClickListener(new QrActivityClickListener(this, 13));

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the grant results, the permission tip is hidden.
        qxTipView.setVisibility(View.GONE);

    }

    /**
     * Builds a list dialog of the enabled search entries for the current text, using the same flag
     * string and positions as OptSearchActivity.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showSearchDialog() {

        String qrTag = result.tag;
        // The tag is URL-encoded as UTF-8 before it reaches any SearchAction; if encoding throws,
        // the unencoded tag is used instead.
        try {
            qrTag = URLEncoder.encode(qrTag, "UTF-8");
        } catch (Exception exception) {
            // Ignore exceptions here
        }

        ArrayList<UiHelper.AlertItem> items = new ArrayList<>();
        // Character n of the flag string enables entry n, and the same n goes to its SearchAction.
        // Disabled entries are skipped, so the dialog lists enabled ones in position order; with
        // all ten off, showListDialog receives an empty list.
        String flagsLoad = prefs.getSearch();
        if (flagsLoad.charAt(0) == '1') {
            items.add(new UiHelper.AlertItem(resources.getDrawable(R.drawable.ic_baseline_search_vip, null), "Petal", new SearchAction(this, qrTag, 0)));
        }
        if (flagsLoad.charAt(1) == '1') {
            items.add(new UiHelper.AlertItem(resources.getDrawable(R.drawable.ic_baseline_baidu_vip, null), "Baidu", new SearchAction(this, qrTag, 1)));
        }
        if (flagsLoad.charAt(2) == '1') {
            items.add(new UiHelper.AlertItem(resources.getDrawable(R.drawable.ic_baseline_bing_vip, null), "Bing", new SearchAction(this, qrTag, 2)));
        }
        if (flagsLoad.charAt(3) == '1') {
            items.add(new UiHelper.AlertItem(resources.getDrawable(R.drawable.ic_baseline_yandex_vip, null), "Yandex", new SearchAction(this, qrTag, 3)));
        }
        if (flagsLoad.charAt(4) == '1') {
            items.add(new UiHelper.AlertItem(resources.getDrawable(R.drawable.ic_baseline_google_vip, null), "Google", new SearchAction(this, qrTag, 4)));
        }
        if (flagsLoad.charAt(5) == '1') {
            items.add(new UiHelper.AlertItem(resources.getDrawable(R.drawable.ic_baseline_taobao_vip, null), "TaoBao", new SearchAction(this, qrTag, 5)));
        }
        if (flagsLoad.charAt(6) == '1') {
            items.add(new UiHelper.AlertItem(resources.getDrawable(R.drawable.ic_baseline_jd_vip, null), "JD", new SearchAction(this, qrTag, 6)));
        }
        if (flagsLoad.charAt(7) == '1') {
            items.add(new UiHelper.AlertItem(resources.getDrawable(R.drawable.ic_baseline_dangdang_vip, null), "DangDang", new SearchAction(this, qrTag, 7)));
        }
        if (flagsLoad.charAt(8) == '1') {
            items.add(new UiHelper.AlertItem(resources.getDrawable(R.drawable.ic_baseline_amazon_vip, null), "Amazon", new SearchAction(this, qrTag, 8)));
        }
        if (flagsLoad.charAt(9) == '1') {
            items.add(new UiHelper.AlertItem(resources.getDrawable(R.drawable.ic_baseline_ebay_vip, null), "eBay", new SearchAction(this, qrTag, 9)));
        }

        UiHelper.showListDialog(context, items);

    }

    /**
     * Copies result into the views and settles the save button; both loaders end by calling it.
     */
    public final void updateViews() {

        headTitle.setText(result.label);
        showImage.setImageBitmap(result.icon);
        showText.setText(result.tag);

        // format selects the format name, while form selects the type label, icon and action
        // label.
        String formatName = QrFormatInfo.getFormatName(result.format);
        typeText.setText(formatName);
        String formType = QrFormatInfo.getTypeLabel(resources, result.form);
        typeFormText.setText(formType);

        openImage.setImageDrawable(result.drawable);
        openText.setText(result.actionLabel);

        // Outside source 37, the saved list is queried again on every update, so the button
        // reflects entries saved since the last load.
        if (fromSource != 37) {
            // The save button is shown only while no saved entry has this title
            List<HistoryEntry> entryList = historyStore.queryAll("my", false);
            boolean findMatch = false;
            for (HistoryEntry entry : entryList) {
                // Whole-string, case-sensitive comparison; the first match ends the loop.
                if (result.label.equals(entry.title)) {
                    findMatch = true;
                    break;
                }
            }
            if (findMatch) {
                headSave.setVisibility(View.GONE);
            } else {
                headSave.setVisibility(View.VISIBLE);
            }
        } else {
            headSave.setVisibility(View.GONE);
        }

    }

    /**
     * The argument is not a list position: both branches pass it on as the forced format, so the
     * same entry or scan is rebuilt in another format. In scan mode the current label and
     * timestamp are kept and the rest is read again from scanResult.
     */
    public final void reloadAt(int index) {
        if (qrMore) {
            loadFromHistory(index);
        } else {
            loadScanResult(result.label, index, result.timestamp);
        }
    }

    /**
     * Rebuilds result from the entry at startIndex, which must be a HistoryEntry whose time, ctype
     * and form are numeric strings; a non-numeric one throws NumberFormatException. forceType -1
     * takes ctype as the format, any other value replaces it.
     */
    public final void loadFromHistory(int forceType) {

        HistoryEntry entry = (HistoryEntry) Store.items.get(startIndex);
        scanResult = null;

        int scanType;
        if (forceType == -1) {
            scanType = Integer.parseInt(entry.ctype);
        } else {
            scanType = forceType;
        }

        result = new ListItem();
        result.timestamp = Long.parseLong(entry.time);
        result.label = entry.title;
        result.subtitle = entry.content;
        result.format = scanType;
        result.form = Integer.parseInt(entry.form);

        // The image is redrawn from the raw content in subtitle at the chosen format and at scale
        // 1.0, so forcing a format changes the picture.
        result.icon = qrGenerator.buildBitmap(result.subtitle, result.format, QrFormatInfo.getBitmapSize(result.format, 1.0F));
        // 1007 is the Wi-Fi connection form, shown field by field
        if (result.form != 1007) {
            result.tag = entry.extra1;
        } else {
            // Each lookaround pattern takes the text after its key letter up to the nearest
            // semicolon. Example: for WIFI:S:Home;T:WPA;P:abc;; it yields ssid Home, passwd abc
            // and encryptionType WPA.
            String ssid = UiHelper.findMatch(result.subtitle, "(?<=S:).*?(?=;)");
            String passwd = UiHelper.findMatch(result.subtitle, "(?<=P:).*?(?=;)");
            String encryptionType = UiHelper.findMatch(result.subtitle, "(?<=T:).*?(?=;)");
            String wifiInfo = resources.getString(R.string.ssid) + ssid;
            wifiInfo += "\n" + resources.getString(R.string.pw) + passwd;
            wifiInfo += "\n" + resources.getString(R.string.anquanxing) + encryptionType;
            result.tag = wifiInfo;
        }
        // Icon and action label depend only on form, so a forced format leaves them unchanged.
        result.drawable = QrFormatInfo.getTypeIcon(resources, result.form);
        result.actionLabel = QrFormatInfo.getActionLabel(resources, result.form);
        // currentType follows the format actually shown, forced or stored.
        currentType = result.format;

        updateViews();

    }

    /**
     * Same build as loadFromHistory but from scanResult, which must be non-null; the title and
     * time come from the arguments, while content, form and the default format come from the scan.
     */
    public final void loadScanResult(String scanTitle, int forceType, long timeStamp) {

        int scanType;
        if (forceType == -1) {
            scanType = scanResult.getScanType();
        } else {
            scanType = forceType;
        }

        result = new ListItem();
        result.label = scanTitle;
        result.timestamp = timeStamp;
        result.subtitle = scanResult.getOriginalValue();
        result.format = scanType;
        result.form = scanResult.getScanTypeForm();

        result.icon = qrGenerator.buildBitmap(result.subtitle, result.format, QrFormatInfo.getBitmapSize(result.format, 1.0F));
        // 1007 is the Wi-Fi connection form, shown field by field
        if (result.form != 1007) {
            result.tag = scanResult.getShowResult();
        } else {
            // For Wi-Fi the SSID and password come from the scanner's parsed connection info,
            // while the security type is still read from the raw text with the same pattern used
            // for saved entries.
            String encryptionType = UiHelper.findMatch(result.subtitle, "(?<=T:).*?(?=;)");
            HmsScan.WiFiConnectionInfo wifiInfo = scanResult.getWiFiConnectionInfo();
            String contentInfo = resources.getString(R.string.ssid) + wifiInfo.getSsidNumber();
            contentInfo += "\n" + resources.getString(R.string.pw) + wifiInfo.getPassword();
            contentInfo += "\n" + resources.getString(R.string.anquanxing) + encryptionType;
            result.tag = contentInfo;
        }
        result.drawable = QrFormatInfo.getTypeIcon(resources, result.form);
        result.actionLabel = QrFormatInfo.getActionLabel(resources, result.form);
        currentType = result.format;

        updateViews();

    }

    /**
     * Sends the shown item's time, label, raw content and format under the QRO_ keys that
     * QrOActivity reads; any result returns through typeLauncher.
     */
    public final void openDetail() {

        Intent intent = new Intent(context, QrOActivity.class);
        intent.putExtra("QRO_TIME", result.timestamp);
        intent.putExtra("QRO_TITLE", result.label);
        intent.putExtra("QRO_O", result.subtitle);
        intent.putExtra("QRO_TYPE", result.format);
        typeLauncher.launch(intent);

    }

}
