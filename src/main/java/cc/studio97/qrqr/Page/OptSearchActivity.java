/*
 * Shows ten toggle rows for the search entries that QrActivity offers, and restores their on/off
 * state from the stored search flag string. Each row panel and each switch gets a listener built
 * with this activity and a zero-based position, so row n, its switch and character n of the flag
 * string all refer to the same entry. Listeners are attached before the saved flags are applied,
 * so restoring a switch to checked also reaches its change listener.
 */
package cc.studio97.qrqr.Page;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.listener.OptButtonClickListener;
import app.listener.OptCheckChangeListener;
import app.settings.BaseActivity;
import app.settings.UiHelper;

import cc.studio97.qrqr.R;

/**
 * Uses the context, resources and prefs fields inherited from BaseActivity; the public view fields
 * are filled only in onCreate and are null before it runs.
 */
public class OptSearchActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public LinearLayout set1Pan, set2Pan, set3Pan, set4Pan, set5Pan;
    public LinearLayout set6Pan, set7Pan, set8Pan, set9Pan, set10Pan;
    public SwitchCompat set1Switch, set2Switch, set3Switch, set4Switch, set5Switch;
    public SwitchCompat set6Switch, set7Switch, set8Switch, set9Switch, set10Switch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opt_search);

        UiHelper.setStatusBarStyle(context, resources, R.color.black, false);

        set1Pan = findViewById(R.id.set_1_pan);
        set2Pan = findViewById(R.id.set_2_pan);
        set3Pan = findViewById(R.id.set_3_pan);
        set4Pan = findViewById(R.id.set_4_pan);
        set5Pan = findViewById(R.id.set_5_pan);

        set6Pan = findViewById(R.id.set_6_pan);
        set7Pan = findViewById(R.id.set_7_pan);
        set8Pan = findViewById(R.id.set_8_pan);
        set9Pan = findViewById(R.id.set_9_pan);
        set10Pan = findViewById(R.id.set_10_pan);

        set1Switch = findViewById(R.id.set_1_sc);
        set2Switch = findViewById(R.id.set_2_sc);
        set3Switch = findViewById(R.id.set_3_sc);
        set4Switch = findViewById(R.id.set_4_sc);
        set5Switch = findViewById(R.id.set_5_sc);

        set6Switch = findViewById(R.id.set_6_sc);
        set7Switch = findViewById(R.id.set_7_sc);
        set8Switch = findViewById(R.id.set_8_sc);
        set9Switch = findViewById(R.id.set_9_sc);
        set10Switch = findViewById(R.id.set_10_sc);

        // The second argument is the zero-based entry position, one below the number in the view
        // id: set_1_pan gets 0 and set_10_pan gets 9.
        set1Pan.setOnClickListener(new OptButtonClickListener(this, 0));
        set2Pan.setOnClickListener(new OptButtonClickListener(this, 1));
        set3Pan.setOnClickListener(new OptButtonClickListener(this, 2));
        set4Pan.setOnClickListener(new OptButtonClickListener(this, 3));
        set5Pan.setOnClickListener(new OptButtonClickListener(this, 4));
        set6Pan.setOnClickListener(new OptButtonClickListener(this, 5));
        set7Pan.setOnClickListener(new OptButtonClickListener(this, 6));
        set8Pan.setOnClickListener(new OptButtonClickListener(this, 7));
        set9Pan.setOnClickListener(new OptButtonClickListener(this, 8));
        set10Pan.setOnClickListener(new OptButtonClickListener(this, 9));

        // Switches use the same positions as their panels, so a panel and its switch differ only
        // in the kind of listener they get.
        set1Switch.setOnCheckedChangeListener(new OptCheckChangeListener(this, 0));
        set2Switch.setOnCheckedChangeListener(new OptCheckChangeListener(this, 1));
        set3Switch.setOnCheckedChangeListener(new OptCheckChangeListener(this, 2));
        set4Switch.setOnCheckedChangeListener(new OptCheckChangeListener(this, 3));
        set5Switch.setOnCheckedChangeListener(new OptCheckChangeListener(this, 4));
        set6Switch.setOnCheckedChangeListener(new OptCheckChangeListener(this, 5));
        set7Switch.setOnCheckedChangeListener(new OptCheckChangeListener(this, 6));
        set8Switch.setOnCheckedChangeListener(new OptCheckChangeListener(this, 7));
        set9Switch.setOnCheckedChangeListener(new OptCheckChangeListener(this, 8));
        set10Switch.setOnCheckedChangeListener(new OptCheckChangeListener(this, 9));

        // The flag string holds one character per entry in position order, and only '1' turns a
        // switch on; any other character leaves the switch at its layout default. Positions 0 to 9
        // are read directly, so the string needs at least ten characters. Example: "1010000000"
        // checks only the first and third switches.
        String flagsLoad = prefs.getSearch();
        // Each setChecked(true) that changes a switch's state also fires the
        // OptCheckChangeListener attached above for that position.
        if (flagsLoad.charAt(0) == '1') {
            set1Switch.setChecked(true);
        }
        if (flagsLoad.charAt(1) == '1') {
            set2Switch.setChecked(true);
        }
        if (flagsLoad.charAt(2) == '1') {
            set3Switch.setChecked(true);
        }
        if (flagsLoad.charAt(3) == '1') {
            set4Switch.setChecked(true);
        }
        if (flagsLoad.charAt(4) == '1') {
            set5Switch.setChecked(true);
        }
        if (flagsLoad.charAt(5) == '1') {
            set6Switch.setChecked(true);
        }
        if (flagsLoad.charAt(6) == '1') {
            set7Switch.setChecked(true);
        }
        if (flagsLoad.charAt(7) == '1') {
            set8Switch.setChecked(true);
        }
        if (flagsLoad.charAt(8) == '1') {
            set9Switch.setChecked(true);
        }
        if (flagsLoad.charAt(9) == '1') {
            set10Switch.setChecked(true);
        }

    }

}
