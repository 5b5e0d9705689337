/*
 * Worker-thread job that turns the city-list JSON into CityNames objects in the fragment's shared
 * cities list. It then posts CityListUpdater to the UI thread to show them.
 */
package com.bridelor;

import com.bridelor.models.CityNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CityListParser implements Runnable {

	private String json;
	final SearchFragment fragment;

	CityListParser(final SearchFragment fragment, final String json) {
		this.json = json;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Clears first, so a refresh replaces the earlier results instead of adding to them.
		fragment.cities.clear();
		try {
			JSONArray resultArray = new JSONObject(json).getJSONArray("output");
			for (int i = 0; i < resultArray.length(); i++) {
				CityNames cityNames = new CityNames();
				cityNames.setAlternate_names(resultArray.getJSONObject(i).getString(
						"alternate_names"));
				cityNames.setCode(resultArray.getJSONObject(i).getString("code"));
				cityNames.setDistrict(resultArray.getJSONObject(i).getString("district"));
				cityNames.setIs_active(resultArray.getJSONObject(i).getString("is_active"));
				cityNames.setState(resultArray.getJSONObject(i).getString("state"));
				fragment.cities.add(cityNames);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs even after a JSON error, so the updater still closes the progress dialog and shows
		// whatever was parsed before the error, or the empty-list toast.
		fragment.activity.runOnUiThread(new CityListUpdater(this));
	}
}
