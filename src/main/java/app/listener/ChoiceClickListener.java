/*
 * Stores the level the user tapped: choice 0 to 3 sets level 1 to 4 in prefs, and any other value
 * sets 5. Every branch then sets result code 66 and finishes the activity.
 */
package app.listener;

import android.view.View;

import cc.studio97.qrqr.Page.YYActivity;

public final class ChoiceClickListener implements View.OnClickListener {

  private final YYActivity activity;
  private final int choice;

  public ChoiceClickListener(YYActivity o, int choice) {
    this.choice = choice;
    this.activity = o;
  }

  public final void onClick(View v) {
    int choice = this.choice;
    YYActivity o = this.activity;

    switch (choice) {
      case 0:
        o.prefs.setLevel(1);
        o.setResult(66);
        o.finish();
        return;
      case 1:
        o.prefs.setLevel(2);
        o.setResult(66);
        o.finish();
        return;
      case 2:
        o.prefs.setLevel(3);
        o.setResult(66);
        o.finish();
        return;
      case 3:
        o.prefs.setLevel(4);
        o.setResult(66);
        o.finish();
        return;
      // Covers choice 4 as well as negative or larger values.
      default:
        o.prefs.setLevel(5);
        o.setResult(66);
        o.finish();
        return;
    }
  }

}
