/*
 * Runnable that dismisses the fragment's progressDialog, but only when one exists and is still
 * showing.
 */
package com.bridelor;

final class DismissProgressTask implements Runnable {
  private NearByMeFragment owner;

  DismissProgressTask(NearByMeFragment fragment) {
    owner = fragment;
  }

  @Override
  public void run() {
    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
      owner.progressDialog.dismiss();
    }
  }
}
