/*
 * On result 0, it runs the version check against the stored version string and hands
 * TabSelectCallback to it as the callback.
 */
package com.bridelor;

final class VersionCheckCallback implements ResultCallback {

	final TabHostActivity activity;

	VersionCheckCallback(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
		if (result == 0) {

			String version = activity.getStringPref("key_version");
			activity.checkVersionUpdate(version, new TabSelectCallback(this));
		}
	}
}
