/*
 * Returns the tapped city to the activity that opened the search screen, as a result intent, and
 * closes the screen. The rows come from the adapter that CityListUpdater built over the parsed
 * cities.
 */
package com.bridelor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CityItemClickListener implements AdapterView.OnItemClickListener {

	private CityListUpdater updater;

	CityItemClickListener(final CityListUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String district = updater.parser.fragment.adapter.getItem(position).getDistrict();
		String name = updater.parser.fragment.adapter.getItem(position).getAlternate_names();
		// Prefers the alternate name. A null or empty alternate name falls back to the district,
		// so alternate "" with district "Pune" sends "Pune".
		if (name != null && name.length() > 0) {
			name = updater.parser.fragment.adapter.getItem(position).getAlternate_names();
		} else {
			name = district;
		}
		BaseActivity.hideKeyboard(updater.parser.fragment.activity);
		Intent intent = new Intent();
		intent.putExtra("EXTRA", name);
		intent.putExtra("EXTRA_B", false);
		intent.putExtra("EXTRA_F", updater.parser.fragment.days);
		updater.parser.fragment.activity.setResult(Activity.RESULT_OK, intent);
		updater.parser.fragment.activity.finish();
	}
}
