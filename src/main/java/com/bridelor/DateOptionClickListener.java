/*
 * Applies a picked date-range option to SearchFragment: it updates the label and sets days, which
 * CityItemClickListener later puts in the result intent.
 */
package com.bridelor;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

final class DateOptionClickListener implements View.OnClickListener {

	private SearchFragment fragment;
	private AlertDialog dialog;

	DateOptionClickListener(final SearchFragment fragment, final AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		String optionText = ((TextView) view).getText().toString();
		if (optionText.equalsIgnoreCase("Today")) {
			fragment.dateText.setText("(Today)");
		} else {
			// For example "Last 7 days" becomes "(Last 7" and "days)" on two lines.
			fragment.dateText.setText("(" + optionText.replace(" days", "\ndays)"));
		}
		try {
			// Keeps only the digits, so "Last 30 days" gives 30. "Today" has no digits, parseInt
			// throws and days falls back to 1.
			fragment.days = Integer.parseInt(optionText.replaceAll("[^0-9]", ""));
		} catch (Exception e) {
			fragment.days = 1;
		}
		dialog.dismiss();
	}
}
