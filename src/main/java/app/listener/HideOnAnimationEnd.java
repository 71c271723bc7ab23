/*
 * Hides the activity's headSave view when an animation ends, using GONE so the view also leaves
 * the layout; start and repeat events are ignored.
 */
package app.listener;

import android.view.View;
import android.view.animation.Animation;

import cc.studio97.qrqr.Page.QrActivity;

public final class HideOnAnimationEnd implements Animation.AnimationListener {
  private final QrActivity activity;

  public HideOnAnimationEnd(QrActivity qrActivity) {
    this.activity = qrActivity;
  }

  public final void onAnimationStart(Animation animation) {}

  public final void onAnimationRepeat(Animation animation) {}

  public final void onAnimationEnd(Animation animation) {
    activity.headSave.setVisibility(View.GONE);
  }
}
