/*
 * Application object that sets up crash reporting and default fonts at process start. It makes
 * sure a device_id is stored in the "SMSOTP" preferences, and owns one lazily created Volley queue
 * that every request goes through. It also holds state that activities share: the
 * location-permission flag and the last MarkerList. TabHostActivity.loadMarkers reads both to
 * choose between a network fetch and the stored list.
 */
package com.bridelor;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.bridelor.models.MarkerList;
import com.bridelor.net.ApiCallback;

import io.fabric.sdk.android.Fabric;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SwachhApplication extends Application {

    private static final String LOG_TAG = SwachhApplication.class.getSimpleName();

    private boolean isAppVisible = false;

    /**
     * Starts true, so TabHostActivity.loadMarkers goes to the network until this is set to false.
     */
    private boolean locationGranted = true;

    private RequestQueue volleyQueue;

    /**
     * Fallback marker data used by TabHostActivity.loadMarkers when location is not granted; it
     * may be null.
     */
    private MarkerList markerList;

    public final MarkerList getMarkerList() {
        return markerList;
    }

    public final void setMarkerList(MarkerList markerList) {
        this.markerList = markerList;
    }

    public final boolean isLocationGranted() {
        return locationGranted;
    }

    public final void setLocationGranted(boolean locationGranted) {
        this.locationGranted = locationGranted;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // calligraphy initialization
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // initialize the preferences object
        prefs = this.getSharedPreferences("SMSOTP", Application.MODE_PRIVATE);
        // Same "SMSOTP" file that TabHostActivity opens. TabHostActivity's logout methods write an
        // empty device_id there, and the next process start refills it here.
        String deviceId = prefs.getString("device_id", "");
        if (deviceId.length() == 0) {
            // commit() writes synchronously, so the id is stored before onCreate returns.
            prefs.edit().putString("device_id", Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID)).commit();
        }
    }

    public final <T> void addToRequestQueue(Request<T> req) {
        // tag every request with the application tag
        req.setTag(LOG_TAG);
        // 10,000 ms initial timeout, one retry, backoff multiplier 1. Volley adds timeout ×
        // multiplier on each retry, so the retry waits 20,000 ms, with at most two attempts in
        // all.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        if (volleyQueue == null) {
            // The queue is created on first use and then reused. A null HttpStack lets Volley
            // choose its default stack.
            volleyQueue = Volley.newRequestQueue(getApplicationContext(), (com.android.volley.toolbox.HttpStack) null);
        }
        volleyQueue.add(req);
    }

    /**
     * synchronized so that concurrent first calls create only one Tracker.
     */
    public final synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    private Tracker tracker;
    private SharedPreferences prefs;

    public final void fetchCities(ApiCallback callback) {
        String url = "http://www.civic-reports.example/Webservices/cities_list.php?call=get_cities";

        // The request is handed to SuccessListener and ErrorListener, each given this application
        // and the caller's callback.
        StringRequest citiesRequest = new StringRequest(Request.Method.GET,
                url, new SuccessListener(this, callback), new ErrorListener(this, callback));

        addToRequestQueue(citiesRequest);
    }

    public final void saveCity(String city) {
        // Stored under keyCity with a synchronous commit.
        prefs.edit().putString("keyCity", city).commit();
    }
}
