package com.bridelor;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

	private SearchFragment fragment;

	SearchTextWatcher(final SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence str, int start, int cnt, int after) {
	}

	/**
	 * Filters the city list on every keystroke. This needs adapter, which is set only once cities
	 * are parsed.
	 */
	@Override
	public void onTextChanged(CharSequence str, int start, int before, int cnt) {
		fragment.adapter.getFilter().filter(str);
	}
}
