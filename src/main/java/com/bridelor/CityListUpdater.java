/*
 * UI-thread step after parsing: it closes any open progress dialog, then binds the parsed cities
 * to the list, shows the search area, clears the search box and sends item taps to
 * CityItemClickListener.
 */
package com.bridelor;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.bridelor.models.CityNames;

final class CityListUpdater implements Runnable {

	final CityListParser parser;

	CityListUpdater(final CityListParser parser) {
		this.parser = parser;
	}

	@Override
	public void run() {
		if (parser.fragment.progressDialog != null && parser.fragment.progressDialog.isShowing()) {
			parser.fragment.progressDialog.dismiss();
			parser.fragment.progressDialog = null;
		}
		// An empty list, including one left by a parse failure, does not rebind the adapter and
		// only shows a toast.
		if (parser.fragment.cities.size() > 0) {
			// Adapter over the parsed cities
			parser.fragment.adapter = new ArrayAdapter<CityNames>(parser.fragment.getActivity(),
					R.layout.simple_list_item_cus, parser.fragment.cities);
			// storing the city list in list view
			parser.fragment.listView.setAdapter(parser.fragment.adapter);
			parser.fragment.layoutSearch.setVisibility(View.VISIBLE);
			parser.fragment.searchBox.setText("");
			// listen for item click
			parser.fragment.listView.setOnItemClickListener(new CityItemClickListener(this));
		} else {
			Toast.makeText(parser.fragment.activity, "City's list is empty", Toast.LENGTH_SHORT).show();
		}
	}
}
