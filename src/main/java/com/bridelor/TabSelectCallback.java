/*
 * Version-check follow-up that selects tab 0 again when the pager is already on page 0, whatever
 * the result.
 */
package com.bridelor;

final class TabSelectCallback implements ResultCallback {

	private VersionCheckCallback parent;

	TabSelectCallback(final VersionCheckCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(int result) {
		if (parent.activity.viewPager.getCurrentItem() == 0) {
			parent.activity.selectTab(0);
		}
	}
}
