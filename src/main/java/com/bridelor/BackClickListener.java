/*
 * Back-arrow handler for the search screen: it hides the soft keyboard first, then runs the host
 * activity's normal back navigation.
 */
package com.bridelor;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	private SearchFragment fragment;

	BackClickListener(final SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		BaseActivity.hideKeyboard(fragment.activity);
		fragment.activity.onBackPressed();
	}
}
