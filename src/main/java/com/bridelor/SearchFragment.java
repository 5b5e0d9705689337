/*
 * City search screen: it loads the city list from a cached preference or the network, parses it on
 * a worker thread and shows it in a filterable list. Tapping a row returns that city to the
 * caller. The package-private fields are state shared with the listener, parser and updater
 * classes, which read and write adapter, cities, progressDialog and days. A date dialog sets days,
 * which goes into the result along with the city.
 */
package com.bridelor;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bridelor.models.CityNames;

import java.util.ArrayList;
import java.util.List;

public final class SearchFragment extends BaseFragment {

	public static BaseFragment newInstance(final Bundle bundle) {
		SearchFragment fragment = new SearchFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	LinearLayout layoutSearch;
	/**
	 * Stays null until CityListUpdater binds the first non-empty list, so the text watcher checks
	 * for null and the item listener is attached only after the adapter is set.
	 */
	ArrayAdapter<CityNames> adapter = null;
	EditText searchBox = null;
	ListView listView;
	TextView dateText;

	SwipeRefreshLayout swipeRefresh;
	BaseActivity activity;
	private View backButton, menuDate;
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	/**
	 * Non-null only while a fetch dialog is up. fetchCityList creates it only when it is null, and
	 * both the updater and the error callback dismiss it and set it back to null.
	 */
	ProgressDialog progressDialog;
	/**
	 * Filled by CityListParser on a worker thread and read by the adapter on the UI thread.
	 */
	List<CityNames> cities = new ArrayList<CityNames>();

	/**
	 * Date range sent with the chosen city. It starts at 30 and becomes 1, 7 or 30 after a pick.
	 */
	int days = 30;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BaseActivity) context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_search, container, false);

		backButton = v.findViewById(R.id.img_back);
		swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
		menuDate = v.findViewById(R.id.menuDate);
		dateText = (TextView) v.findViewById(R.id.date_tv);
		layoutSearch = (LinearLayout) v.findViewById(R.id.layout_search);

		// create BackClickListener
		backButton.setOnClickListener(new BackClickListener(this));
		// create DateClickListener
		menuDate.setOnClickListener(new DateClickListener(this));

		// enter city name
		searchBox = (EditText) v.findViewById(R.id.EditBox);
		searchBox.addTextChangedListener(textWatcher);

		listView = (ListView) v.findViewById(R.id.List);

		String cachedCities = activity.getStringPref("keyCity");
		// A non-empty cached copy is parsed directly, with no network call and no progress dialog.
		if (cachedCities.length() == 0) {
			fetchCityList();
		} else {
			parseCities(cachedCities);
		}

		// Colours of the pull-to-refresh progress ring
		swipeRefresh.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2);
		swipeRefresh.setOnRefreshListener(new RefreshListener(this));

		return v;
	}

	@Override
	public void refreshData() {
		// Do nothing
	}

	@Override
	public void onLocationUpdate(Location location) {
	}

	final void fetchCityList() {
		// Reuses an existing dialog, so repeated refreshes do not stack dialogs.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Fetching city list...");
			progressDialog.show();
		}
		swipeRefresh.setRefreshing(true);
		((SwachhApplication) activity.getApplication()).fetchCities(new CityListCallback(this));
	}

	void parseCities(final String response) {
		// Parsing runs off the UI thread, and CityListParser posts the UI update back on its own.
		Thread t = new Thread(new CityListParser(this, response));
		t.start();
	}

	public final void showDateOptions() {

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		List<String> options = new ArrayList<String>();
		options.add("Today");
		options.add("Last 7 days");
		options.add("Last 30 days");

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.alert_popup2, null);
		// Removes the layout's existing children, so only the three options added below appear.
		linearLayout.removeAllViews();

		for (int i = 0; i < options.size(); i++) {
			TextView tv = (TextView) inflater.inflate(R.layout.alert_popup_items, null);
			tv.setText(options.get(i));
			linearLayout.addView(tv);
		}
		builder.setView(linearLayout);
		AlertDialog dialog = builder.create();

		// Set onClick listeners to all child views
		DateOptionClickListener optionListener = new DateOptionClickListener(this, dialog);
		// One shared listener serves every option and tells them apart by the tapped row's text.
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View childView = linearLayout.getChildAt(i);
			if (childView instanceof TextView) {
				childView.setOnClickListener(optionListener);
			}
		}
		dialog.show();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		// Sets the width to 60% of the screen width, so 1080 px gives 648 px, and keeps the height
		// copied from the window attributes.
		dialog.getWindow().setLayout((int) (width * 0.6), lp.height);
	}
}
