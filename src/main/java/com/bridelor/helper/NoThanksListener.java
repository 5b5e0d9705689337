/*
 * Handles the rating dialog's decline button: it marks the owner as declined, saves and closes the
 * dialog, so no prompt appears until a new app version clears the flag.
 */
package com.bridelor.helper;

import android.app.Dialog;
import android.view.View;

final class NoThanksListener implements android.view.View.OnClickListener {

  private AppRater owner;
  private Dialog dialog;

  NoThanksListener(AppRater owner, Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    owner.declinedToRate = true;
    owner.saveState();
    dialog.dismiss();
  }
}
