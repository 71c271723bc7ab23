/*
 * Carries out one confirmed settings choice, picked by the option number fixed at construction,
 * and also serves as the result callback for a child screen. Option 1 clears the history table and
 * resets the count, options 2 and the default open web pages, and options 3 to 6 set the maximum
 * history count and its label.
 */
package app.listener;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import cc.studio97.qrqr.Page.SettingsActivity;
import cc.studio97.qrqr.R;
import app.history.HistoryDb;
import app.settings.UiHelper;

public final class SettingsAction implements UiHelper.Callback, ActivityResultCallback {

  private final SettingsActivity activity;
  private final int option;

  public SettingsAction(SettingsActivity o, int option) {
    this.option = option;
    this.activity = o;
  }

  public final void onConfirm() {

    int option = this.option;
    SettingsActivity o = this.activity;

    switch (option) {
      case 1:
        HistoryDb store = o.store;
        try {
          // A null where clause deletes every row. The count is reset inside the same try, so it
          // is zeroed only when the delete did not throw.
          store.db.delete("his", null, null);
          store.counter.setHistory(0);
        } catch (Exception ignore) {
        }
        UiHelper.showShortToast(o.context, o.resources.getString(R.string.delete_ok));
        break;

      case 2:
        UiHelper.openUrl(o.context, "https://vendor.example/qr_ysq.html");
        break;

      case 3:
        // 0 and 999 are shown with string resources, while 50 and 100 are shown as numbers.
        o.prefs.setMaxCount(0);
        o.maxText.setText(o.resources.getString(R.string.bujilu));
        break;

      case 4:
        o.prefs.setMaxCount(50);
        o.maxText.setText("50");
        break;

      case 5:
        o.prefs.setMaxCount(100);
        o.maxText.setText("100");
        break;

      case 6:
        o.prefs.setMaxCount(999);
        o.maxText.setText(o.resources.getString(R.string.wuxian));
        break;

      default:
        UiHelper.openUrl(o.context, "https://vendor.example/qr_user.html");
        break;

    }
  }

  public final void onActivityResult(Object value) {

    ActivityResult result = (ActivityResult) value;

    SettingsActivity o = this.activity;

    // 66 is the result code ChoiceClickListener sets. Forwarding it passes the result on to this
    // activity's own caller.
    if (result.getResultCode() == 66) {
      o.setResult(66);
      o.finish();
    }

  }

}
