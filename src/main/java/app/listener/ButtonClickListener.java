/*
 * One click listener class serves several screens, and the action number fixed at construction
 * decides both how the held activity is cast and what a click does. Action 0 plays a random sound
 * on the about screen, 1 toggles the scanner flash and its button images, 2 checks a new title and
 * returns it, and any other number closes the help screen. If the activity is not the type its
 * action expects, the cast throws ClassCastException on click.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cc.studio97.qrqr.Page.AboutActivity;
import cc.studio97.qrqr.Page.ScanActivity;
import cc.studio97.qrqr.Page.TitleActivity;
import cc.studio97.qrqr.Page.WatchHelpActivity;
import cc.studio97.qrqr.R;
import app.settings.BaseActivity;
import app.settings.UiHelper;

import java.util.Random;

public final class ButtonClickListener implements View.OnClickListener {
  private final BaseActivity activity;
  private final int action;

  public ButtonClickListener(BaseActivity o, int action){
    this.action = action;
    this.activity = o;
  }

  public final void onClick(View v) {
    int action = this.action;
    BaseActivity o = this.activity;
    switch (action) {
      case 0:
        AboutActivity s = (AboutActivity) o;
        if (s.soundEnabled) {
          Random r = new Random();
          // nextInt(4) + 1 gives a sound id from 1 to 4.
          s.soundPlayer.playSound(r.nextInt(4) + 1);
        }
        break;
      case 1:
        ScanActivity origin = (ScanActivity) o;
        // The images are chosen from flashOn as it was before the toggle: when the flash was on,
        // the off images are shown.
        if (origin.flashOn) {
          origin.lightButton.setBackground(origin.resources.getDrawable(R.drawable.pan_round_item2_close, null));
          origin.lightImage.setImageDrawable(origin.resources.getDrawable(R.drawable.ic_baseline_flash_off, null));
        } else {
          origin.lightButton.setBackground(origin.resources.getDrawable(R.drawable.pan_round_item2, null));
          origin.lightImage.setImageDrawable(origin.resources.getDrawable(R.drawable.ic_baseline_flash_on, null));
        }
        // The light is switched only when its reported state agrees with flashOn, and flashOn
        // flips only when switchLight reports success, so the flag follows the hardware.
        if (origin.remoteView.getLightStatus() == origin.flashOn) {
          if (origin.remoteView.switchLight()) {
            origin.flashOn = !origin.flashOn;
          }
        }
        break;
      case 2:
        TitleActivity ac = (TitleActivity) o;
        // The checks run in order: empty title, title equal to hint, then title already used in
        // either table. Only a title that passes all three is returned.
        if (ac.title.length() == 0) {
          UiHelper.showShortToast(ac.context, ac.resources.getString(R.string.title_none));
          break;
        }
        // An unchanged title returns no result and runs TitleRunnable with mode 1 after 200 ms.
        if (ac.hint.equals(ac.title)) {
          new Handler().postDelayed(new TitleRunnable(ac, 1), 200);
          break;
        }
        if (ac.store.exists("my", ac.title)
            || ac.store.exists("his", ac.title)) {
          UiHelper.showShortToast(ac.context, ac.resources.getString(R.string.save_tongming));
          break;
        }
        Intent okIntent = new Intent();
        okIntent.putExtra("TITLE_ECHO", ac.title);
        // Result code 50 with the TITLE_ECHO extra carries the accepted title back to the caller.
        ac.setResult(50, okIntent);
        UiHelper.showShortToast(ac.context, ac.resources.getString(R.string.rename_ok));
        new Handler().postDelayed(new TitleRunnable(ac, 2), 200);
        break;
      default:
        Activity b = (WatchHelpActivity) o;
        b.finish();
        break;
    }
  }
}
