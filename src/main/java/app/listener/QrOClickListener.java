/*
 * Handles clicks on the code detail screen. Action 0 opens TitleActivity with the current title in
 * the TITLE_TO extra through resultLauncher, so the rename result comes back here. Any other
 * action closes the screen.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import cc.studio97.qrqr.Page.QrOActivity;
import cc.studio97.qrqr.Page.TitleActivity;

public final class QrOClickListener implements View.OnClickListener {
  private final QrOActivity activity;
  private final int action;

  public QrOClickListener(QrOActivity qrOActivity, int action) {
    this.action = action;
    this.activity = qrOActivity;
  }

  public final void onClick(View view) {
    int action = this.action;
    QrOActivity bundle = this.activity;
    switch (action) {
      default:
        bundle.finish();
        break;
      case 0:
        Intent intent = new Intent(bundle.context, TitleActivity.class);
        intent.putExtra("TITLE_TO", bundle.title);
        bundle.resultLauncher.launch(intent);
        break;
    }
  }
}
