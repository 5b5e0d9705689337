/*
 * Pull-to-refresh handler that downloads the city list again through fetchCityList, bypassing the
 * cached copy.
 */
package com.bridelor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private SearchFragment fragment;

	RefreshListener(final SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.fetchCityList();
	}
}
