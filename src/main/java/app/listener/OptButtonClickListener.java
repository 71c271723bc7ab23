/*
 * Forwards a click on an option row to one of the search activity's ten switches, chosen by index,
 * so tapping the row acts like tapping its switch.
 */
package app.listener;

import android.view.View;

import cc.studio97.qrqr.Page.OptSearchActivity;

public final class OptButtonClickListener implements View.OnClickListener {

    private final OptSearchActivity activity;
    /**
     * 0 to 8 pick set1Switch to set9Switch, and any other value, negatives included, falls to
     * set10Switch; for example 3 clicks set4Switch.
     */
    private final int index;
    
    public OptButtonClickListener(OptSearchActivity act, int index) {
        this.index = index;
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0: activity.set1Switch.performClick(); break;
            case 1: activity.set2Switch.performClick(); break;
            case 2: activity.set3Switch.performClick(); break;
            case 3: activity.set4Switch.performClick(); break;
            case 4: activity.set5Switch.performClick(); break;
            case 5: activity.set6Switch.performClick(); break;
            case 6: activity.set7Switch.performClick(); break;
            case 7: activity.set8Switch.performClick(); break;
            case 8: activity.set9Switch.performClick(); break;
            default: activity.set10Switch.performClick();
        }
    }
}
