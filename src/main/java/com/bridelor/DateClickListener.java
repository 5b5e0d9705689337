/*
 * Opens SearchFragment's date-range picker dialog when the date menu is tapped.
 */
package com.bridelor;

import android.view.View;

final class DateClickListener implements View.OnClickListener {

	private SearchFragment fragment;

	DateClickListener(final SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showDateOptions();
	}
}
