/*
 * Runs the screen where a user composes a code by picking a category and a content format, filling
 * the input fields, and tapping the done button. onCreate binds every view, sets the defaults, and
 * attaches one MakeClickListener per clickable view and one text watcher per input. Listener and
 * watcher objects get this activity and work through its public fields, so those fields are the
 * state the screen shares with them. updateFields rebuilds the input panels for the current format
 * and clears all input, and both setFormat and setCategory reach it when the format changes.
 * setSafetyLevel only restyles the three safety options inside the panel updateFields shows for
 * format 1007.
 */
package cc.studio97.qrqr.Page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.studio97.qrqr.R;

import app.history.HistoryDb;
import app.qr.QrFormatInfo;
import app.qr.SoundPlayer;
import app.settings.BaseActivity;
import app.settings.UiHelper;

import app.listener.MakeClickListener;
import app.listener.MakeTextWatcher;
import app.listener.MakeContentWatcher;
import app.listener.MakeV1Watcher;
import app.listener.MakeV2Watcher;
import app.listener.MakeV3Watcher;

public class MakeActivity extends BaseActivity {

    /**
     * Base value for MakeClickListener codes: each clickable view gets DEFAULT_CODE plus an offset
     * from 0 to 5, so one listener class can tell which view was tapped.
     */
    public static final int DEFAULT_CODE = 0;

    // 动画 View
    public ProgressBar progressBar;
    public ImageView doneButton;

    // 输入 view
    public EditText titleEdit;
    public EditText textEdit;
    public EditText v1Edit;
    public EditText v2Edit;
    public EditText v3Edit;

    // 输入面板栏
    public LinearLayout panText;
    public LinearLayout panV1;
    public LinearLayout panV2;
    public LinearLayout panV3;
    public LinearLayout panSafety;

    // 文字标签
    public TextView categoryText;
    public TextView formatText;
    public TextView safetyOption1;
    public TextView safetyOption2;
    public TextView safetyOption3;
    public TextView labelV1;
    public TextView labelV2;
    public TextView labelV3;
    public TextView textLabel;

    // 历史记录
    public HistoryDb recordStore;
    // 播放器
    public SoundPlayer soundPlayer;

    // 已选信息
    public int category;
    /**
     * Selected content format id; 1004 is both the default and the value the switch in
     * updateFields falls back to.
     */
    public int format;
    /**
     * Chosen safety option, 1 to 3 for the three styled options; updateFields resets it to 1 on
     * every format change.
     */
    public int safetyLevel;

    // 当前输入的标题和内容
    public String title;
    /**
     * Filled by the text watchers as the user types; updateFields blanks all four before it clears
     * the matching edit boxes.
     */
    public String textContent;
    public String v1Content;
    public String v2Content;
    public String v3Content;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make);
        UiHelper.setStatusBarStyle(context, resources, R.color.black,false);

        // 数据库
        recordStore = HistoryDb.getInstance(context);

        // 播放器
        soundPlayer = SoundPlayer.getInstance(context);

        // 默认格式，二维码、文本
        this.category = 1;
        // Category 1 is one of the categories setCategory lets pick a format, and 1004 is the
        // format the switch in updateFields falls back to; the category and format labels are not
        // set here.
        this.format = 1004;

        // 输入标题和内容
        title = "";

        // 动画 View
        progressBar = findViewById(R.id.make_ing);
        doneButton = findViewById(R.id.make_done);

        // 输入 view
        titleEdit = findViewById(R.id.make_edit_title);
        textEdit = findViewById(R.id.make_edit_text);
        v1Edit = findViewById(R.id.make_edit_v1);
        v2Edit = findViewById(R.id.make_edit_v2);
        v3Edit = findViewById(R.id.make_edit_v3);

        // 面板布局
        panText = findViewById(R.id.make_pan_text);
        panV1 = findViewById(R.id.make_pan_v1);
        panV2 = findViewById(R.id.make_pan_v2);
        panV3 = findViewById(R.id.make_pan_v3);
        panSafety = findViewById(R.id.make_pan_anquan);

        // 文字标签
        categoryText = findViewById(R.id.make_type);
        formatText = findViewById(R.id.make_form);
        safetyOption1 = findViewById(R.id.make_aq1);
        safetyOption2 = findViewById(R.id.make_aq2);
        safetyOption3 = findViewById(R.id.make_aq3);
        labelV1 = findViewById(R.id.make_name_v1);
        labelV2 = findViewById(R.id.make_name_v2);
        labelV3 = findViewById(R.id.make_name_v3);
        textLabel = findViewById(R.id.make_name_text);

        // 隐藏动画
        doneButton.setVisibility(View.VISIBLE);
        // Start in the idle state: done button shown, progress bar removed from layout.
        progressBar.setVisibility(View.GONE);

        // 初始化标题，输入框
        title = UiHelper.formatTime(System.currentTimeMillis());
        // Title is set here, before any watcher is attached, so this setText does not reach
        // MakeTextWatcher; the title field is assigned directly above to match it.
        titleEdit.setText(title);
        // Puts the cursor after the generated time text, e.g. after all 16 characters of a
        // 16-character title.
        titleEdit.setSelection(title.length());

        // 点击事件
        doneButton.setOnClickListener(new MakeClickListener(this,DEFAULT_CODE));
        categoryText.setOnClickListener(new MakeClickListener(this,DEFAULT_CODE + 1));
        formatText.setOnClickListener(new MakeClickListener(this,DEFAULT_CODE + 2));
        safetyOption1.setOnClickListener(new MakeClickListener(this,DEFAULT_CODE + 3));
        safetyOption2.setOnClickListener(new MakeClickListener(this,DEFAULT_CODE + 4));
        safetyOption3.setOnClickListener(new MakeClickListener(this,DEFAULT_CODE + 5));

        // 文字监听
        titleEdit.addTextChangedListener(new MakeTextWatcher(this));
        textEdit.addTextChangedListener(new MakeContentWatcher(this));
        v1Edit.addTextChangedListener(new MakeV1Watcher(this));
        v2Edit.addTextChangedListener(new MakeV2Watcher(this));
        v3Edit.addTextChangedListener(new MakeV3Watcher(this));

        // 显示格式输入面板
        updateFields();
    }

    // 变更输入格式
    public final void setFormat(int format) {
        // Stores the id, relabels the format text from QrFormatInfo, then rebuilds panels; since
        // updateFields clears every input, switching format discards whatever the user typed.
        this.format = format;
        formatText.setText(QrFormatInfo.getTypeLabel(resources, format));
        updateFields();
    }

    /**
     * 变更二维码类型
     *
     * @param category 在帮助类中的id
     */
    public final void setCategory(int category) {
        // Stores the category and relabels it, then decides whether the format may still be
        // chosen.
        this.category = category;
        categoryText.setText(QrFormatInfo.getFormatName(category));
        // Only categories 1, 2, 4, 8 and 64 keep the format label in the normal item color; any
        // other category forces format 1004 and greys the label.
        if (this.category == 1
                || this.category == 2
                || this.category == 4
                || this.category == 8
                || this.category == 64) {
            // 可以设置内容格式
            formatText.setTextColor(resources.getColor(R.color.item, null));
        } else {
            // setFormat runs only when the format differs, so a category change while already on
            // 1004 keeps the user's input instead of clearing it.
            if (format != 1004) {
                // 不支持其他内容格式
                setFormat(1004);
            }
            // 文本框不可更改
            formatText.setTextColor(resources.getColor(R.color.text_hide, null));
        }

    }

    /**
     * Clears the typed content, resets safety to option 1, then shows only the panels, labels and
     * keyboard types the current format needs.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    public final void updateFields() {
        textContent = "";
        v1Content = "";
        v2Content = "";
        v3Content = "";
        safetyLevel = 1;
        // Watchers are attached by the time this runs from setFormat or from the end of onCreate,
        // so each of these clears also fires them.
        textEdit.setText("");
        v1Edit.setText("");
        v2Edit.setText("");
        v3Edit.setText("");
        // Same look as setSafetyLevel(1): option 1 black on the selected background, options 2 and
        // 3 dimmed.
        safetyOption1.setTextColor(resources.getColor(R.color.black, null));
        safetyOption1.setBackground(resources.getDrawable(R.drawable.pan_make_item_select, null));
        safetyOption2.setTextColor(resources.getColor(R.color.item, null));
        safetyOption2.setBackground(resources.getDrawable(R.drawable.pan_make_item_none, null));
        safetyOption3.setTextColor(resources.getColor(R.color.item, null));
        safetyOption3.setBackground(resources.getDrawable(R.drawable.pan_make_item_none, null));
        // Each case sets visibility for all five panels; input types persist between formats, so
        // any case that shows an edit box sets that box's type itself, e.g. 1002 after 1003 turns
        // v1Edit back from phone to text.
        switch (format) {
            case 1003:
                // 电话
                panV1.setVisibility(View.VISIBLE);
                panV2.setVisibility(View.GONE);
                panV3.setVisibility(View.GONE);
                panText.setVisibility(View.GONE);
                panSafety.setVisibility(View.GONE);
                labelV1.setText(resources.getString(R.string.make_phone));
                v1Edit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 1002:
                // 邮件
                panV1.setVisibility(View.VISIBLE);
                panV2.setVisibility(View.VISIBLE);
                panV3.setVisibility(View.GONE);
                panText.setVisibility(View.VISIBLE);
                panSafety.setVisibility(View.GONE);
                labelV1.setText(resources.getString(R.string.make_yx_email));
                labelV2.setText(resources.getString(R.string.make_yx_title));
                textLabel.setText(resources.getString(R.string.make_yx_text));
                v1Edit.setInputType(InputType.TYPE_CLASS_TEXT);
                v2Edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1007:
                // WiFi
                panV1.setVisibility(View.VISIBLE);
                panV2.setVisibility(View.VISIBLE);
                panV3.setVisibility(View.GONE);
                panText.setVisibility(View.GONE);
                panSafety.setVisibility(View.VISIBLE);
                // The WiFi network name label is a fixed string rather than a resource.
                labelV1.setText("SSID");
                labelV2.setText(resources.getString(R.string.make_wifi_pw));
                v1Edit.setInputType(InputType.TYPE_CLASS_TEXT);
                v2Edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1009:
                // 名片
                panV1.setVisibility(View.VISIBLE);
                panV2.setVisibility(View.VISIBLE);
                panV3.setVisibility(View.VISIBLE);
                panText.setVisibility(View.GONE);
                panSafety.setVisibility(View.GONE);
                labelV1.setText(resources.getString(R.string.make_lxr_xm));
                labelV2.setText(resources.getString(R.string.make_lxr_dh));
                labelV3.setText(resources.getString(R.string.make_lxr_yx));
                v1Edit.setInputType(InputType.TYPE_CLASS_TEXT);
                // In this case the second field takes a phone keyboard while the first takes text.
                v2Edit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 1006:
                // 链接
                panV1.setVisibility(View.VISIBLE);
                panV2.setVisibility(View.GONE);
                panV3.setVisibility(View.GONE);
                panText.setVisibility(View.GONE);
                panSafety.setVisibility(View.GONE);
                labelV1.setText(resources.getString(R.string.make_url));
                v1Edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1005:
                // 短信
                panV1.setVisibility(View.VISIBLE);
                panV2.setVisibility(View.GONE);
                panV3.setVisibility(View.GONE);
                panText.setVisibility(View.VISIBLE);
                panSafety.setVisibility(View.GONE);
                labelV1.setText(resources.getString(R.string.make_phone));
                textLabel.setText(resources.getString(R.string.make_sms_text));
                v1Edit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 1004:
            default:
                // 普通文本
                format = 1004;
                panV1.setVisibility(View.GONE);
                panV2.setVisibility(View.GONE);
                panV3.setVisibility(View.GONE);
                panText.setVisibility(View.VISIBLE);
                panSafety.setVisibility(View.GONE);
                textLabel.setText(resources.getString(R.string.make_text));
                break;
        }
    }

    /**
     * 进一步选择内容安全性，针对WiFi
     *
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void setSafetyLevel(int safetyLevel) {
        // Stores the value as given, then highlights the matching option and dims the other two;
        // for values other than 1 to 3 the field changes but the styling is left as it was.
        this.safetyLevel = safetyLevel;
        switch (safetyLevel) {
            case 1:
                // Example: setSafetyLevel(2) instead makes option 2 black on the selected
                // background and dims options 1 and 3.
                safetyOption1.setTextColor(resources.getColor(R.color.black, null));
                safetyOption1.setBackground(resources.getDrawable(R.drawable.pan_make_item_select, null));
                safetyOption2.setTextColor(resources.getColor(R.color.item, null));
                safetyOption2.setBackground(resources.getDrawable(R.drawable.pan_make_item_none, null));
                safetyOption3.setTextColor(resources.getColor(R.color.item, null));
                safetyOption3.setBackground(resources.getDrawable(R.drawable.pan_make_item_none, null));
                break;
            case 2:
                safetyOption2.setTextColor(resources.getColor(R.color.black, null));
                safetyOption2.setBackground(resources.getDrawable(R.drawable.pan_make_item_select, null));
                safetyOption1.setTextColor(resources.getColor(R.color.item, null));
                safetyOption1.setBackground(resources.getDrawable(R.drawable.pan_make_item_none, null));
                safetyOption3.setTextColor(resources.getColor(R.color.item, null));
                safetyOption3.setBackground(resources.getDrawable(R.drawable.pan_make_item_none, null));
                break;
            case 3:
                safetyOption3.setTextColor(resources.getColor(R.color.black, null));
                safetyOption3.setBackground(resources.getDrawable(R.drawable.pan_make_item_select, null));
                safetyOption2.setTextColor(resources.getColor(R.color.item, null));
                safetyOption2.setBackground(resources.getDrawable(R.drawable.pan_make_item_none, null));
                safetyOption1.setTextColor(resources.getColor(R.color.item, null));
                safetyOption1.setBackground(resources.getDrawable(R.drawable.pan_make_item_none, null));
                break;
            default:
                break;
        }

    }
}
