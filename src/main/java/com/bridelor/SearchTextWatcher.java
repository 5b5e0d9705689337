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
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	/**
	 * Filters the city list on every keystroke, once the cities are parsed and adapter is set.
	 */
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		if (fragment.adapter != null)
			fragment.adapter.getFilter().filter(text);
	}
}
