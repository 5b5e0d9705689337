/*
 * Opens the SearchCity screen for a result. The reply comes back to the fragment's
 * onActivityResult under request code 101.
 */
package com.bridelor;

import android.content.Intent;
import android.view.View;

final class SearchCityClickListener implements View.OnClickListener {
	private NearByMeFragment fragment;
	
	SearchCityClickListener(NearByMeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), SearchCity.class), 101);
	}
}
