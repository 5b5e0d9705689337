/*
 * Handles the remind-later button by recording the current time as the reminder date and saving,
 * so shouldPromptForRating stays false for one day from now.
 */
package com.bridelor.helper;

import android.app.Dialog;
import android.view.View;

import java.util.Date;

final class RemindLaterListener implements android.view.View.OnClickListener {

  private AppRater owner;
  private Dialog dialog;

  RemindLaterListener(AppRater owner, Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    owner.reminderRequestDate = new Date();
    owner.saveState();
    dialog.dismiss();
  }
}
