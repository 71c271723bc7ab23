/*
 * Delayed task for the settings screen: action 0 marks the screen ready, and any other action
 * hides the account panel and shows a fixed toast.
 */
package app.listener;

import android.view.View;

import cc.studio97.qrqr.Page.SettingsActivity;
import app.settings.UiHelper;

public final class SettingsRunnable implements Runnable {
  private final SettingsActivity activity;
  private final int action;

  public SettingsRunnable(SettingsActivity o, int action) {
    this.action = action;
    this.activity = o;
  }

  public final void run() {
    int action = this.action;
    SettingsActivity o = this.activity;

    switch (action) {
      case 0:
        o.ready = true;
        break;

      default:
        o.accountPanel.setVisibility(View.GONE);
        UiHelper.showShortToast(o.context, "注销成功");
        break;

    }
  }

}
