/*
 * Main two-page screen: a ViewPager holds a report page (index 0) and a map page (index 1), with
 * toolbar buttons wired to listeners. onStart connects a GoogleApiClient for location and Google
 * sign-in. Location tracking needs both a connected client and the disclosure flag, so onConnected
 * or onResume, whichever comes second, starts it. onResume registers three receivers and reloads
 * markers; onPause undoes both. Clean markers still needing feedback open fragments in an overlay
 * container above the pager, and back presses go to that overlay while it is visible.
 */
package com.bridelor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.bridelor.feedback.FeedbackPagerFragment;
import com.bridelor.feedback.NotificationFragment;
import com.bridelor.helper.AppRater;
import com.bridelor.models.MarkerList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabHostActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private Toolbar toolbar;
    ImageView listButton;
    private View notificationButton;
    private ImageView feedbackButton;
    private View d2dButton;
    private View reportTabIndicator;
    private View mapTabIndicator;
    private View notificationIndicator;
    private TextView reportTab;
    private TextView mapTab;
    View fragmentContainer;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    private BroadcastReceiver refreshReceiver;
    private BroadcastReceiver connectivityReceiver;
    private BroadcastReceiver providersReceiver;
    private GoogleApiClient googleApiClient;
    /**
     * A single instance is kept so that removeLocationUpdates in onPause cancels the same
     * registration made in startLocationUpdates.
     */
    private LocationUpdateCallback locationCallback = new LocationUpdateCallback(this);
    private AppRater appRater;
    /**
     * Full marker list from the last non-empty processMarkerList call; cleanMarkers holds the
     * subset needing feedback.
     */
    public List<MarkerList.MarkerData> markerData;
    Location lastLocation;
    /**
     * Same "SMSOTP" preferences file that SwachhApplication writes device_id into.
     */
    SharedPreferences sharedPrefs;

    /**
     * Kept so that showLocationSettingsDialog can refuse to open a second dialog while this one is
     * showing.
     */
    private AlertDialog directionDialog;

    public ArrayList<MarkerList.MarkerData> cleanMarkers;
    public String feedbackSummary;
    /**
     * Also works as a "updates already requested" flag. startLocationUpdates returns early while
     * it is non-null, and onPause resets it.
     */
    private LocationRequest locationRequest;
    private androidx.appcompat.app.AlertDialog locationPopup;
    public ArrayList<String> feedbackOptions;
    public List<MarkerList.FeedbackOptions> feedbackOptionValues;

    Handler handler = new Handler();
    Runnable networkCheckRunnable = new NetworkCheckRunnable(this);
    Runnable gpsCheckRunnable = new GpsCheckRunnable(this);

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab_host2);

        // Reset on every creation of this screen.
        setBooleanPref("key_centerMarker", false);

        sharedPrefs = getSharedPreferences("SMSOTP",
                Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean("key_returning", true).commit();
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageButton extras = (ImageButton) toolbar.findViewById(R.id.menuExtras);

        reportTab = (TextView) findViewById(R.id.tab_report);
        mapTab = (TextView) findViewById(R.id.tab_view_map);

        reportTabIndicator = findViewById(R.id.tab_selector_report);
        mapTabIndicator = findViewById(R.id.tab_selector_viewmap);
        fragmentContainer = findViewById(R.id.container);
        // Hidden at start so the pager is visible. showFeedbackUI and showNotificationUI show it,
        // and onBackPressed and hideFeedbackUI use its visibility.
        fragmentContainer.setVisibility(View.GONE);

        notificationButton = findViewById(R.id.menuNotification);
        notificationIndicator = findViewById(R.id.notification_indicator);
        notificationButton.setVisibility(View.VISIBLE);
        // Shown by showFeedbackUI and hidden again by hideFeedbackUI.
        notificationIndicator.setVisibility(View.GONE);
        notificationButton.setOnClickListener(new NotificationClickListener(this));

        TabClickListener tabClickHandler = new TabClickListener(this);
        reportTab.setOnClickListener(tabClickHandler);
        mapTab.setOnClickListener(tabClickHandler);

        // Initial styling matches selectTab(0), but without selectTab's refreshData and
        // loadMarkers calls.
        reportTabIndicator.setVisibility(View.VISIBLE);
        reportTab.setCompoundDrawablesWithIntrinsicBounds(null,
                ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_tab_place, null), null, null);
        reportTab.setTextColor(Color.parseColor(getString(R.color.tab_selected)));

        mapTabIndicator.setVisibility(View.INVISIBLE);
        mapTab.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tab_map_un, null), null, null);
        mapTab.setTextColor(Color.parseColor(getString(R.color.tab_unselected)));

        d2dButton = toolbar.findViewById(R.id.menud2d);
        d2dButton.setVisibility(View.GONE);
        d2dButton.setOnClickListener(new HomeScreenClickListener(this));

        feedbackButton = (ImageView) toolbar.findViewById(R.id.menuFeedback);
        feedbackButton.setOnClickListener(new NoOpClickListener(this));
        feedbackButton.setVisibility(View.GONE);

        listButton = (ImageView) toolbar.findViewById(R.id.menuList);
        listButton.setTag("map");
        // Visible only while the map page is selected; selectTab toggles it.
        listButton.setVisibility(View.GONE);
        listButton.setOnClickListener(new MapListToggleListener(this));

        extras.setOnClickListener(new SharePopupClickListener(this));

        // Create a google client
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().build();

        // Built here but connected in onStart; this activity gets both connection callbacks.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // Swachh map App setup Tabs + ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Fragment order fixes the indices: 0 is REPORT and 1 is VIEW MAP. selectTab,
        // showFeedbackUI and updateLocation depend on it. Both pages get the launch Intent's
        // extras.
        pagerAdapter = new TabPagerAdapter(this,
                getSupportFragmentManager());

        // create fragments
        pagerAdapter.addFragment(CaptureImageFragment.newInstance(getIntent().getExtras()), "REPORT");

        pagerAdapter.addFragment(NearByMeFragment.newInstance(getIntent().getExtras()), "VIEW MAP");
        viewPager.setAdapter(pagerAdapter);

        // auto switch to view map
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("showPoint", false)) {
                // Jumps to the map page without animation, then posts TabSwitchRunnable to run one
                // second later.
                viewPager.setCurrentItem(1, false);
                new Handler().postDelayed(new TabSwitchRunnable(TabHostActivity.this), 1000);
            }
        }

        appRater = new AppRater(this);
        // Both AppRater calls pass true.
        appRater.onAppStart(true);

        VersionCheckCallback versionCallback = new VersionCheckCallback(this);

        // perform the version check
        String versionUrl = "http://www.civic-reports.example/Webservices/check_app_version.php/?tag=check_app_version&os_name=android";
        // The fetched response goes to VersionFetchCallback, which is given VersionCheckCallback
        // as well.
        apiClient.get(versionUrl, new VersionFetchCallback(this, versionCallback));
    }

    /**
     * Until the disclosure has been accepted, show it instead of starting location tracking. Any
     * earlier popup is dismissed first so that only the newest one is tracked in locationPopup.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // show the disclosure and go from there
        if (!getBooleanPref("key_isLocationPopupShown", false)) {
            if (locationPopup != null && locationPopup.isShowing()) {
                locationPopup.dismiss();
            }
            locationPopup = this.showAlertDialog("Swachh Map would like to use your current location",
                    "This data will enable appropriate local municipal authority to locate the area to be cleaned", "OK", "Quit Application", new LocationPopupCallback(this));

        } else {
            // If the client is not connected yet, nothing starts here; onConnected starts tracking
            // later.
            startLocationTracking();
        }

        // Receivers are created anew on each resume and unregistered in onPause, so every
        // registration has a matching unregistration.
        connectivityReceiver = new ConnectivityChangeReceiver(this);

        providersReceiver = new ProvidersChangeReceiver(this);

        // receiver for refreshing the activity
        refreshReceiver = new RefreshReceiver(this);

        // register the the refresh listener
        registerReceiver(refreshReceiver, (new IntentFilter("action_refresh_byme_data")));

        // check for the connectivity change action.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        registerReceiver(providersReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));

        appRater.onAppResume(true);

        // Markers reload on every resume, so the feedback overlay can reappear after returning to
        // this screen.
        loadMarkers();
    }

    /**
     * Does nothing unless the client is connected and the disclosure flag is set. It is called
     * from onResume and onConnected, so whichever of them runs last starts tracking.
     */
    public final void startLocationTracking() {
        // get the last known location
        if (googleApiClient.isConnected()) {

            // get the location shown popup flag from prefs
            boolean isLocationPopupShown = getBooleanPref("key_isLocationPopupShown", false);

            // The last known location is fetched first; startLocationUpdates then ignores repeat
            // calls.
            if (isLocationPopupShown) {
                fetchLastLocation();

                // start location updates
                startLocationUpdates();

            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // dismiss the location popup
        if (locationPopup != null && locationPopup.isShowing()) {
            locationPopup.dismiss();
        }

        // disconnect the location updation
        if (googleApiClient.isConnected()) {
            // Clearing this lets the next startLocationUpdates register again after resume.
            locationRequest = null;
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }

        // remove connectivity listener
        if (connectivityReceiver != null) {
            // Each field is set to null after unregistering, so a repeated onPause cannot
            // unregister the same receiver twice.
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        // unregister the location listener
        if (providersReceiver != null) {
            unregisterReceiver(providersReceiver);
            providersReceiver = null;
        }

        // unregister the refresh listener
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    /**
     * Set by the first back press while no overlay is showing.
     */
    boolean backPressedOnce = false;

    /**
     * With the overlay visible, back is passed to the top fragment's onLocationDisabled and the
     * screen is not exited. A wrong fragment type or a null fragment is caught and only logged.
     */
    @Override
    public void onBackPressed() {
        // check if we have something to update now
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            // let the top fragment handle back press and come out of
            // feedback UI
            try {
                BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.container);
                // call location disabled on feedback fragment
                fragment.onLocationDisabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Exit needs two presses. The first sets the flag, shows a toast and posts
            // BackPressResetRunnable for 2000 ms later; a second press while the flag is still set
            // calls super.
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.backPressedOnce = true;
            Toast.makeText(getApplicationContext(), "Please click BACK again to exit", Toast.LENGTH_SHORT)
                    .show();
            new Handler().postDelayed(new BackPressResetRunnable(this), 2000);
        }

    }

    /**
     * Order matters: the server logout runs while user_id is still in preferences. Then logged-out
     * state is recorded and device_id emptied, so SwachhApplication.onCreate stores a new one on
     * the next process start.
     */
    public final void logout() {
        sharedPrefs.edit().putBoolean("key_isFbLogIn", false).commit();

        logoutOnServer();

        sharedPrefs.edit().putBoolean("key_isLoggedOut", true).putString("device_id", "").commit();

        Intent loginActivity = new Intent(TabHostActivity.this,
                ActivityLogin.class);
        // CLEAR_TOP removes activities above an existing login activity, and this screen is
        // finished as well.
        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginActivity);

        TabHostActivity.this.finish();

    }

    /**
     * Same sequence as logout, plus a Google sign-out on the client. Its result arrives later in
     * GoogleSignOutCallback, while this activity is already finishing.
     */
    public final void logoutGoogle() {
        sharedPrefs.edit().putBoolean("key_isGplusLogIn", false).commit();
        Auth.GoogleSignInApi.signOut(googleApiClient)
                .setResultCallback(new GoogleSignOutCallback(this));
        logoutOnServer();

        sharedPrefs.edit().putBoolean("key_isLoggedOut", true).putString("device_id", "").commit();

        Intent loginActivity = new Intent(TabHostActivity.this,
                ActivityLogin.class);
        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginActivity);

        TabHostActivity.this.finish();

    }

    /**
     * Connecting only when neither connected nor connecting avoids a second connect while one is
     * in progress.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (!googleApiClient.isConnected()
                && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // disconnect the client anyway
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * An empty user_id is appended when none is stored; LogoutCallback receives the reply.
     */
    public final void logoutOnServer() {
        String url = "http://www.civic-reports.example/Webservices/logout.php/?call=ulogout&user_id="
                + sharedPrefs.getString("user_id", "");

        apiClient.get(url, new LogoutCallback(this));
    }

    /**
     * Runs once the client connects. With the GPS provider on, tracking starts; otherwise the
     * settings dialog is shown with request code 1.
     */
    @Override
    public final void onConnected(@Nullable Bundle bundle) {

        if (((LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled("gps")) {
            startLocationTracking();
        } else {
            // if google play service connection is a success and we know that
            // the gps is off, then continue
            // asking for gps on
            showLocationSettingsDialog(1);
        }


    }

    @Override
    public final void onConnectionSuspended(int cause) {

    }

    /**
     * A resolvable failure starts Play services' resolution with request code 1000. Otherwise the
     * error dialog for the code is shown through DialogHolderFragment, or nothing if
     * GoogleApiAvailability returns null.
     */
    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {

            try {
                connectionResult.startResolutionForResult(this, 1000);

            } catch (IntentSender.SendIntentException e) {

                e.printStackTrace();

            }

        } else {

            int errorCode = connectionResult
                    .getErrorCode();

            Dialog dialogForError = GoogleApiAvailability
                    .getInstance().getErrorDialog(this, errorCode, 1000);

            if (dialogForError != null) {
                DialogHolderFragment dialogHolder = new DialogHolderFragment();
                dialogHolder.setDialog(dialogForError);
                dialogHolder.show(getSupportFragmentManager(), "TabHostActivity");
            }

        }

    }



    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {

        if (googleApiClient != null) {

            // try to get the last location
            if (googleApiClient.isConnected()) {
                // An activity-scoped success listener is removed when the activity stops, so a
                // late result does not reach a stopped screen.
                LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                        .addOnSuccessListener(this, new LastLocationSuccessListener(this));
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // only get location if we don't have location yet.
        if (locationRequest != null) {
            // Updates are already requested; registering again would duplicate them.
            return;
        }

        locationRequest = LocationRequest.create();
        // Updates roughly every 2 s, but accepted up to every 1 s when other apps request faster.
        locationRequest.setInterval(2 * 1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // A null Looper makes the fused client use the calling thread's Looper, so
        // locationCallback runs on the main thread.
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, locationCallback,
                null);
    }

    /**
     * Show dialog to turn on gps
     */
    void showLocationSettingsDialog(final int requestCode) {
        // show only one at a time
        if (directionDialog != null && directionDialog.isShowing()) {
            return;
        }

        // Only one dialog at a time: the guard above returns while directionDialog is showing.
        // Cancel and dismissal by back are handed to FinishClickListener and FinishCancelListener.
        AlertDialog.Builder directionDialogBuilder = new AlertDialog.Builder(this);
        directionDialogBuilder.setCancelable(true);
        directionDialogBuilder.setTitle(R.string.notice);
        directionDialogBuilder.setMessage(getString(R.string.direction_alert));
        directionDialogBuilder.setPositiveButton(getString(R.string.settings),
                new GpsSettingsClickListener(this, requestCode));
        directionDialogBuilder.setNegativeButton("Cancel", new FinishClickListener(TabHostActivity.this));
        directionDialogBuilder.setOnCancelListener(new FinishCancelListener(TabHostActivity.this));
        directionDialog = directionDialogBuilder.create();
        directionDialog.show();
    }

    /**
     * Moves the pager, refreshes the fragment at that index, then restyles the tabs. Index 0 is
     * treated as the report page and also reloads markers; any other index gets the map styling.
     */
    @SuppressLint("ResourceType")
    public final void selectTab(final int index, boolean shouldAnimate) {
        viewPager.setCurrentItem(index, shouldAnimate);
        pagerAdapter.getFragment(index).refreshData();
        if (index == 0) {
            // Reloading here can lead to processMarkerList and then to the feedback overlay.
            loadMarkers();
            listButton.setVisibility(View.GONE);
            reportTabIndicator.setVisibility(View.VISIBLE);
            mapTabIndicator.setVisibility(View.INVISIBLE);
            reportTab.setCompoundDrawablesWithIntrinsicBounds(null,
                    ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_tab_place, null), null, null);

            mapTab.setCompoundDrawablesWithIntrinsicBounds(null,
                    ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_tab_map_un, null), null, null);

            reportTab.setTextColor(Color.parseColor(getString(R.color.tab_selected)));

            mapTab.setTextColor(Color.parseColor(getString(R.color.tab_unselected)));


        } else {

            listButton.setVisibility(View.VISIBLE);
            reportTabIndicator.setVisibility(View.INVISIBLE);
            mapTabIndicator.setVisibility(View.VISIBLE);

            reportTab.setCompoundDrawablesWithIntrinsicBounds(null,
                    ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_tab_place_un, null), null, null);

            mapTab.setCompoundDrawablesWithIntrinsicBounds(null,
                    ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_tab_map, null), null, null);

            reportTab.setTextColor(Color.parseColor(getString(R.color.tab_unselected)));

            mapTab.setTextColor(Color.parseColor(getString(R.color.tab_selected)));
        }
    }

    /**
     * Animates the page change by default.
     */
    public final void selectTab(final int index) {
        selectTab(index, true);
    }

    /**
     * Shows the feedback overlay when clean markers need feedback.
     */
    private void showFeedbackUI() {
        Log.e("TabHostActivity", "showFeedbackUI");
        // Pending transactions run first so that the back stack count below includes earlier
        // commits and no duplicate fragment is added. This is skipped once the manager is
        // destroyed.
        if (!getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager().executePendingTransactions();
        }
        // show
        notificationIndicator.setVisibility(View.VISIBLE);
        // The indicator is always shown, but on the map page with an empty back stack the overlay
        // stays hidden. For example, on page 1 with nothing stacked only the indicator appears; on
        // page 0 the fragment is added.
        if (viewPager.getCurrentItem() != 0
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return;
        }
        fragmentContainer.setVisibility(View.VISIBLE);
        FeedbackPagerFragment feedbackFragment = new FeedbackPagerFragment();
        feedbackFragment.setArguments(new Bundle());

        // commitAllowingStateLoss lets this run from a network callback after state has been
        // saved.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, feedbackFragment).addToBackStack("feedback")
                    .commitAllowingStateLoss();
        }
        else {
            try {
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentById(R.id.container);

                // Nothing is added when a FeedbackPagerFragment is already on top. Otherwise it
                // goes on top of the other fragment, and any exception is swallowed.
                if (fragment instanceof FeedbackPagerFragment)
                    return;
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, feedbackFragment).addToBackStack("feedback")
                        .commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
    }

    public final void hideFeedbackUI() {
        notificationIndicator.setVisibility(View.GONE);
        // Pops one entry synchronously, so the count below already reflects the pop.
        getSupportFragmentManager().popBackStackImmediate();
        // An empty stack hides the overlay. Otherwise the fragment now on top is refreshed, and a
        // failed cast is caught and logged.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            fragmentContainer.setVisibility(View.GONE);
        } else {
            try {
                BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.container);
                fragment.refreshData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads markers and passes them to processMarkerList.
     */
    public final void loadMarkers() {
        // without location permission, use the stored marker list
        if (!((SwachhApplication) getApplication()).isLocationGranted()) {
            // Without location permission, the stored list is used. It may be null, which
            // processMarkerList ignores.
            processMarkerList(((SwachhApplication) getApplication()).getMarkerList());
            return;
        }

        // user_id goes in the query string, and an empty form map is posted;
        // MarkerListResponseCallback receives the reply.
        String url = "http://www.civic-reports.example/Webservices/bymemarkers.php"
                + "?call=get_markers&user_id=" + getStringPref("user_id");

        HashMap<String, String> params = new HashMap<>();
        apiClient.postForm(url, params, new MarkerListResponseCallback(this));
    }

    /**
     * Process marker list
     */
    public final void processMarkerList(MarkerList responseData) {
        // A null or empty list returns without touching cleanMarkers, markerData or the feedback
        // option fields, so their previous values remain.
        if (responseData != null && responseData.getMarkerData() != null
                && responseData.getMarkerData().size() > 0) {

            // Rebuilt on each call, so clean markers from an earlier call do not carry over.
            cleanMarkers = new ArrayList<MarkerList.MarkerData>();
            markerData = responseData.getMarkerData();

            for (int i = 0; i < responseData.getMarkerData().size(); i++) {
                // This local variable hides the markerData field, which keeps the full list.
                MarkerList.MarkerData markerData = responseData.getMarkerData().get(i);

                // Both checks ignore case and skip null values. For example, with clean/n,
                // CLEAN/N, clean/y and dirty/n, only the first two are kept.
                if (markerData.getPlaceType() != null && markerData.getPlaceType().equalsIgnoreCase("clean")) {
                    if (markerData.getFeedback_flag() != null && markerData.getFeedback_flag().equalsIgnoreCase("n")) {
                        cleanMarkers.add(markerData);
                    }
                }
            }

            // clean markers detected
            if (cleanMarkers.size() > 0) {
                // The overlay appears only when at least one marker needs feedback.
                showFeedbackUI();
            }


            // Assigned after showFeedbackUI is called.
            feedbackOptionValues = responseData.getFeedback_options_values();
            feedbackOptions = (ArrayList<String>) responseData.getFeedbackOptions();
        }

    }

    /**
     * Shows the notification fragment in the overlay container.
     */
    void showNotificationUI() {
        fragmentContainer.setVisibility(View.VISIBLE);
        NotificationFragment notificationFragment = new NotificationFragment();

        // With an empty stack the container's content is replaced. Otherwise nothing is added when
        // a NotificationFragment is already on top, and any other fragment gets one added on top
        // of it, with exceptions swallowed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, notificationFragment).addToBackStack("notification")
                    .commitAllowingStateLoss();
        } else {
            try {
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentById(R.id.container);

                if (fragment instanceof NotificationFragment)
                    return;
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, notificationFragment).addToBackStack("feedback")
                        .commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Called with each new location.
     */
    void updateLocation(Location location) {
        // Only the fragment on the current pager page is notified here; the other page does not
        // get this location.
        lastLocation = location;
        // forward the new location to the visible tab
        pagerAdapter.getFragment(viewPager.getCurrentItem()).onLocationUpdate(location);
    }
}
