/*
 * Handles the rating dialog's rate button by opening the store details page for this package, then
 * marking the current version as rated, saving and closing the dialog.
 */
package com.bridelor.helper;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateNowListener implements android.view.View.OnClickListener {

  private AppRater owner;
  private Dialog dialog;

  RateNowListener(AppRater owner, Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    final Uri uri = Uri.parse(String.format("market://details?id=%s", owner.context.getPackageName()));
    final Intent intent = new Intent("android.intent.action.VIEW").setData(uri);
    // If no app handles the market URI, startActivity throws before the rated flag is set, so the
    // prompt can come back.
    owner.context.startActivity(intent);
    owner.ratedCurrentVersion = true;
    owner.saveState();
    dialog.dismiss();
  }
}
