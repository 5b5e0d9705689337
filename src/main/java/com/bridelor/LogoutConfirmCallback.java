/*
 * Runs after the logout confirmation. On result 0 it logs out through the first sign-in flag that
 * is set, checked in the order below, then sets the demo to be forced and the location popup to
 * show again.
 */
package com.bridelor;

final class LogoutConfirmCallback implements ResultCallback {

	private MenuItemClickListener menuListener;

	LogoutConfirmCallback(final MenuItemClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onResult(int result) {
		if (result == 0) {
			if (menuListener.activity.sharedPrefs.getBoolean("key_isFbLogIn", false)) {
				menuListener.activity.logout();
			} else if (menuListener.activity.sharedPrefs.getBoolean("key_isGplusLogIn", false)) {
				menuListener.activity.logoutGoogle();
			}
			menuListener.activity.setBooleanPref("key_isForceDemo", true);
			menuListener.activity.setBooleanPref("key_isLocationPopupShown", false);
		}
	}

}
