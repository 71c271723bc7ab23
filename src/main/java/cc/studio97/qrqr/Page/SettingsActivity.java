/*
 * Builds the settings screen: it binds each panel and switch, fills the controls from stored
 * preferences, and routes events to listener objects tagged with an integer code. Taps go to
 * SettingsClick and switch changes go to SettingsCheckChange. These listeners get this activity,
 * so they reach its views, store, soundPlayer and ready flag through the public fields. After each
 * resume a SettingsRunnable is posted with a 500 ms delay.
 */
package cc.studio97.qrqr.Page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cc.studio97.qrqr.R;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.history.HistoryDb;
import app.listener.SettingsAction;
import app.listener.SettingsCheckChange;
import app.listener.SettingsClick;
import app.listener.SettingsRunnable;
import app.qr.SoundPlayer;
import app.settings.BaseActivity;
import app.settings.UiHelper;

public class SettingsActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public LinearLayout addPanel, musicPanel, onlyPanel, wxPanel, maxPanel, delPanel;
    public LinearLayout searchPanel, aboutPanel, accountPanel, languagePanel;
    public ActivityResultLauncher<Intent> resultLauncher;

    public TextView userNameText, ysqText;
    public SwitchCompat musicSwitch, onlySwitch, wxSwitch;
    public TextView maxText, accountText;

    public HistoryDb store;
    public boolean ready;
    public SoundPlayer soundPlayer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        UiHelper.setStatusBarStyle(context, resources, R.color.black, false);
        store = HistoryDb.getInstance(context);
        soundPlayer = SoundPlayer.getInstance(context);
        ready = false;
        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the activity is started; its results go to SettingsAction with code
        // 0.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsAction(this, 0));

        addPanel = findViewById(R.id.set_add_pan);
        musicPanel = findViewById(R.id.set_music_pan);
        onlyPanel = findViewById(R.id.set_only_pan);
        wxPanel = findViewById(R.id.set_wx_pan);
        maxPanel = findViewById(R.id.set_max_pan);
        delPanel = findViewById(R.id.set_del_pan);
        searchPanel = findViewById(R.id.set_search_pan);
        aboutPanel = findViewById(R.id.set_about_pan);
        accountPanel = findViewById(R.id.set_u_pan);
        languagePanel = findViewById(R.id.set_yy_pan);

        userNameText = findViewById(R.id.set_user);
        ysqText = findViewById(R.id.set_ysq);
        musicSwitch = findViewById(R.id.set_music_sc);
        onlySwitch = findViewById(R.id.set_only_sc);
        wxSwitch = findViewById(R.id.set_wx_sc);
        maxText = findViewById(R.id.set_max);
        accountText = findViewById(R.id.set_u);


        // An empty or missing "un" account name hides the account panel; otherwise the name is
        // appended to the label.
        String un = prefs.prefs.getString("un", "");
        if (un.equals("")) {
            accountPanel.setVisibility(View.GONE);
        } else {
            accountText.setText("当前账号：".concat(un));
        }

        // Panels use codes 0 and 2 through 11, and ysqText uses code 1 below; the code is the only
        // thing that tells these SettingsClick instances apart.
        addPanel.setOnClickListener(new SettingsClick(this, 0));
        musicPanel.setOnClickListener(new SettingsClick(this, 2));
        onlyPanel.setOnClickListener(new SettingsClick(this, 3));
        wxPanel.setOnClickListener(new SettingsClick(this, 4));
        maxPanel.setOnClickListener(new SettingsClick(this, 5));
        delPanel.setOnClickListener(new SettingsClick(this, 6));
        searchPanel.setOnClickListener(new SettingsClick(this, 7));
        aboutPanel.setOnClickListener(new SettingsClick(this, 8));
        accountPanel.setOnClickListener(new SettingsClick(this, 9));
        userNameText.setOnClickListener(new SettingsClick(this, 10));
        languagePanel.setOnClickListener(new SettingsClick(this, 11));
        ysqText.setOnClickListener(new SettingsClick(this, 1));
        // The check listeners are attached before the setChecked calls below, so those calls can
        // reach SettingsCheckChange while ready is still false.
        musicSwitch.setOnCheckedChangeListener(new SettingsCheckChange(this, 0));
        onlySwitch.setOnCheckedChangeListener(new SettingsCheckChange(this, 1));
        wxSwitch.setOnCheckedChangeListener(new SettingsCheckChange(this, 2));

        // A missing preference reads as 1, so each switch starts on until a 0 is stored.
        musicSwitch.setChecked(prefs.prefs.getInt("music", 1) == 1);
        onlySwitch.setChecked(prefs.prefs.getInt("only", 1) == 1);
        wxSwitch.setChecked(prefs.prefs.getInt("wx", 1) == 1);

        // A count of 0 or 999 is shown as a resource string rather than digits; any other count,
        // such as 50, is shown as "50".
        int max = prefs.getMaxCount();
        String ts = max + "";
        if (max == 0) {
            ts = resources.getString(R.string.bujilu);
        } else if (max == 999) {
            ts = resources.getString(R.string.wuxian);
        }
        maxText.setText(ts);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A Handler created without a Looper binds to the current thread's, here the main thread,
        // and each resume posts a fresh delayed runnable.
        Handler handler = new Handler();
        handler.postDelayed(new SettingsRunnable(this, 0), 500);
    }
}
