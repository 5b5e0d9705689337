/*
 * Exercises the main screen (TabHostActivity), its report tab (CaptureImageFragment), the
 * complaint screen (ActivityMarkPoints) and FetchAddressIntentService under Robolectric. They run
 * against a backend the tests steer through `service` and also call directly over HTTP, and a
 * PhoneGeocoder whose address list each test fills or clears. setUpPhone switches GPS on, grants
 * location permissions, logs a user in over HTTP and stores the returned id, so every test starts
 * signed in with a Pune address available. Position updates go in through the shadowed
 * LocationManager. Results are read back from views, toasts, the latest dialog, shared
 * preferences, started intents and the analytics tracker's sent hits. The private helpers at the
 * end open each screen in the state a user would reach it.
 */
package com.bridelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bridelor.helper.AppRater;
import com.bridelor.services.FetchAddressIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The main screen and its report tab, and the rules they rest on. */
public class ReportTest extends AppTestBase {

    // Pune, where the stand-in service takes complaints, and Nagpur, where it does not yet
    private static final double LAT = 18.5210;
    private static final double LON = 73.8570;
    /**
     * Coordinates for which the backend reports that the service is not available yet, used by the
     * tweet test.
     */
    private static final double NAGPUR_LAT = 21.1458;
    private static final double NAGPUR_LON = 79.0882;
    /**
     * Built once by cameraPhoto and shared by all tests. It is written to disk wherever the camera
     * or the complaint screen expects a photo file.
     */
    private static final byte[] PHOTO = cameraPhoto();

    private LocationManager locationManager;
    /**
     * The id the backend returned at login. It is stored as user_id for the app and reused to ask
     * the backend for this user's markers.
     */
    private String userId;

    @Before
    public void setUpPhone() throws Exception {
        // One geocoder result near LAT/LON. FetchAddressIntentService joins its two address lines
        // with ", ", as the address-service test asserts.
        PhoneGeocoder.addresses.add(address("Pune", LAT, LON, "12 FC Road, Shivajinagar", "Pune 411005"));
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With both location permissions granted up front, no screen stops to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Logs in straight against the backend instead of through the UI, then saves user.id from
        // the reply as user_id, as a signed-in app would have it.
        userId = new JSONObject(call("http://www.cleanpoints.example/Webservices/index.php?tag=login"
                + "&conect_id=1049&email=asha@mail.example&name=Asha", null)).getJSONObject("user").getString("id");
        prefs.edit().putString("user_id", userId).commit();
    }

    // ---- the main screen ----

    @Test
    public void mainScreenShowsTabsDisclosureAndHandsFixesToTheVisibleTab() throws Exception {
        TabHostActivity main = openMainScreen();
        // On first open the disclosure dialog appears. Its positive button (button1) accepts and
        // records key_isLocationPopupShown as true.
        assertTrue(dialogText().contains("local municipal authority to locate the area"));
        clickDialogButton(android.R.id.button1);
        assertTrue(prefs.getBoolean("key_isLocationPopupShown", false));

        TextView accuracy = main.findViewById(R.id.accuracyValue);
        sendFix(LAT, LON, 8f);
        sendFix(LAT, LON, 8f);
        // At 8 m, below the 25 m threshold, the report tab shows only the bare accuracy.
        assertEquals("Accuracy: 8m", accuracy.getText().toString());

        main.findViewById(R.id.tab_view_map).performClick();
        idle();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_selector_viewmap).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tab_selector_report).getVisibility());
        // With the map tab showing, this 20 m update does not reach the report tab's accuracy
        // text, which still reads 8m.
        sendFix(LAT, LON, 20f);
        assertEquals("Accuracy: 8m", accuracy.getText().toString());
        main.findViewById(R.id.tab_report).performClick();
        idle();
        sendFix(LAT, LON, 20f);
        // Back on the report tab, the same 20 m update now replaces the text, so updates only
        // reach the visible tab.
        assertEquals("Accuracy: 20m", accuracy.getText().toString());

        main.onBackPressed();
        // The first BACK only warns and keeps the screen open. A second BACK right after finishes
        // it.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenAsksForInternetAndGpsAndQuitsOnRefusals() throws Exception {
        TabHostActivity main = openReadyMainScreen();
        // A null active network plus the CONNECTIVITY_CHANGE broadcast simulates losing the
        // Internet while the screen is open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Two simulated seconds let delayed checks on the main looper run before the dialog is
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialogText().contains("not connected to the Internet"));
        clickDialogButton(android.R.id.button1);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Turning GPS off brings up the direction_alert dialog. Its OK starts the location
        // settings screen for a result and keeps this screen open.
        assertEquals(app.getString(R.string.direction_alert), dialogText());
        clickDialogButton(android.R.id.button1);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertFalse(main.isFinishing());

        // the GPS stays off: cancelling the dialog ends the screen, as does refusing the disclosure
        app.sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        clickDialogButton(android.R.id.button2);
        assertTrue(main.isFinishing());

        // Resetting the flag makes the next open show the disclosure again. Refusing it finishes
        // the screen and leaves the flag false.
        prefs.edit().putBoolean("key_isLocationPopupShown", false).commit();
        TabHostActivity again = openMainScreen();
        clickDialogButton(android.R.id.button2);
        assertTrue(again.isFinishing());
        assertFalse(prefs.getBoolean("key_isLocationPopupShown", false));
    }

    @Test
    public void recreatedMainScreenKeepsItsTabsAndDropsTheHeldDialog() throws Exception {
        openReadyMainScreen();
        // Feeds a failed Play services connection to the screen, which shows the error code in a
        // dialog.
        mainScreen.get().onConnectionFailed(new ConnectionResult(2));
        idle();
        assertEquals("Google Play services error 2", dialogText());
        // turned: the system recreates the screen and the dialog's holder, which has no dialog now
        prefs.edit().remove("key_version").commit();
        mainScreen.recreate();
        layOut(mainScreen.get());
        waitFor("version check", () -> prefs.contains("key_version"));
        // The fragment under tag "TabHostActivity" survives recreation, but the dialog it held
        // does not come back with it.
        DialogFragment holder = (DialogFragment) mainScreen.get().getSupportFragmentManager().findFragmentByTag("TabHostActivity");
        assertNull(holder.getDialog());
    }

    // ---- the report tab ----

    @Test
    public void reportTabShowsAccuracyAddressAndAreaStatus() throws Exception {
        TabHostActivity main = openReadyMainScreen();
        sendFix(LAT, LON, 30f);
        TextView accuracy = main.findViewById(R.id.accuracyValue);
        // 30 m is above the 25 m threshold, so the accuracy line also asks the user to wait.
        assertEquals("Please wait till your location\naccuracy is below 25m.\n\nAccuracy: 30m", accuracy.getText().toString());
        TextView message = main.findViewById(R.id.notification_message);
        // The area status arrives from the backend, so the test polls until the message is shown
        // and names the city and ward.
        waitFor("area status", () -> message.isShown() && message.getText().toString().contains(" is available in Pune, ward 1."));
        assertEquals("You're in Pune", ((TextView) main.findViewById(R.id.city)).getText().toString());
        assertEquals("Pune", prefs.getString("key_city", ""));
        assertEquals("Pune", prefs.getString("key_municipalityCity", ""));
        assertEquals("Ward 1, Pune, Maharashtra", prefs.getString("key_myAddress", ""));
        // The tweet button stays hidden where the service is available.
        assertEquals(View.GONE, main.findViewById(R.id.tweet).getVisibility());
        waitInTime("logo", () -> main.findViewById(R.id.im_logo).isShown());
        // While accuracy is above 25 m, capture is refused with a toast before any camera
        // permission is requested.
        main.findViewById(R.id.captureTrCaptur).performClick();
        assertEquals("Please wait till your location accuracy is below 25m.\n", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    // ---- report at a pin ----

    @Test
    public void reportAtAPinKeepsTheMarkerWithinTwoHundredMetres() throws Exception {
        // Tells the backend to allow reporting at a dragged pin, which makes the pin button appear
        // on the report tab.
        service.setLocateMarker(true);
        TabHostActivity main = openReadyMainScreen();
        CaptureImageFragment report = (CaptureImageFragment) main.pagerAdapter.getFragment(0);
        sendFix(LAT, LON, 8f);
        // serverStatus 1 is the value this test waits for before the pin is shown.
        waitFor("area status", () -> report.serverStatus == 1);
        View pin = main.findViewById(R.id.img_pin);
        assertTrue(pin.isShown());
        // Tapping the pin enters marker mode: a toast explains it, the centre marker shows, and a
        // circle is drawn around the user's position.
        pin.performClick();
        idle();
        assertEquals("Marker location will be used for complaints instead of your current location", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.center_marker).isShown());
        assertNotNull(report.markerCircle);

        // the user drags the map about 300 m north, then back to 100 m
        report.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(LAT + 0.0027, LON)));
        TextView accuracy = main.findViewById(R.id.accuracyValue);
        assertEquals("Marker should with in the green circle.\nMarker is 298m away from your current location", accuracy.getText().toString());
        main.findViewById(R.id.captureTrCaptur).performClick();
        assertEquals("Distance between current location and marker location is above 200m.", ShadowToast.getTextOfLatestToast());
        // 0.0009 degrees is about 100 m, inside the limit. The warning hides, the marker's
        // latitude is saved as key_latitude, and the area status is asked for again, shown as
        // "Updating...".
        report.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(LAT + 0.0009, LON)));
        assertEquals(View.GONE, accuracy.getVisibility());
        assertEquals(LAT + 0.0009, Double.parseDouble(prefs.getString("key_latitude", "0")), 1e-9);
        assertEquals("Updating...", ((TextView) main.findViewById(R.id.notification_message)).getText().toString());

        // A second tap leaves marker mode and removes the circle.
        pin.performClick();
        assertFalse(report.markerMode);
        assertNull(report.markerCircle);
    }

    // ---- tweet for the service ----

    @Test
    public void tweetAsksForTheServiceInTheCity() throws Exception {
        // With no geocoder results, the city line falls back to the no-address text shown below.
        PhoneGeocoder.addresses.clear();
        TabHostActivity main = openReadyMainScreen();
        // the replies wait, to see what the tab shows while the server is asked
        synchronized (service) {
            sendFix(NAGPUR_LAT, NAGPUR_LON, 8f);
            assertEquals("You're in Sorry, no address found", ((TextView) main.findViewById(R.id.city)).getText().toString());
        }
        View tweet = main.findViewById(R.id.tweet);
        waitFor("tweet button", tweet::isShown);
        // For Nagpur the backend answers that the service is not available, and the tweet button
        // appears instead.
        assertTrue(((TextView) main.findViewById(R.id.notification_message)).getText().toString().contains(" is not available in Nagpur yet."));
        // Capture is refused here with the same not-available text as a toast.
        main.findViewById(R.id.captureTrCaptur).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(" is not available in Nagpur yet."));

        tweet.performClick();
        // The tweet is an ACTION_VIEW uri on twitter.com. Its text names the city, the hashtag
        // ends with the city, and url points at the reporting site.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri uri = intent.getData();
        assertEquals("twitter.com", uri.getHost());
        assertTrue(uri.getQueryParameter("text").startsWith("@ngpnmc Please bring "));
        assertTrue(uri.getQueryParameter("text").endsWith(" to Nagpur"));
        assertTrue(uri.getQueryParameter("hashtags").endsWith("Nagpur"));
        assertEquals("http://www.civicreport.example", uri.getQueryParameter("url"));
        // Sharing records an analytics event with category ReportScreen, action Share and label
        // Twitter. These are read from the hit under the tracker's &ec, &ea and &el keys.
        Map<String, String> hit = lastHit(main);
        assertEquals("ReportScreen", hit.get("&ec"));
        assertEquals("Share", hit.get("&ea"));
        assertEquals("Twitter", hit.get("&el"));
    }

    // ---- the complaint photo ----

    @Test
    public void complaintPhotoAsksForTheCameraAndOpensTheComplaint() throws Exception {
        TabHostActivity main = openReadyMainScreen();
        sendFix(LAT, LON, 8f);
        TextView message = main.findViewById(R.id.notification_message);
        waitFor("area status", () -> message.getText().toString().contains(" is available in Pune"));
        View capture = main.findViewById(R.id.captureTrCaptur);
        // In an area where the service is available and with good accuracy, capture asks for the
        // CAMERA permission first.
        capture.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // 0 is PackageManager.PERMISSION_GRANTED. The permission is also granted in the shadow, so
        // the activity's own check agrees with the result.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        // the grant opens the camera
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write into a content uri of the app's own authority, so the photo
        // stays in app storage.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.bridelor", output.getAuthority());
        // the camera app writes the photo where the app's FileProvider puts that uri
        Files.write(new File(new File(app.getFilesDir(), "images"), output.getLastPathSegment()).toPath(), PHOTO);
        // RESULT_OK from the camera makes the report tab start the complaint screen for the saved
        // photo.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();

        Intent complaint = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMarkPoints.class.getName(), complaint.getComponent().getClassName());
        // The complaint screen receives the photo's name and path under files/images, and place
        // type dirty.
        assertEquals("capImage.jpg", complaint.getStringExtra("image_name"));
        assertEquals("dirty", complaint.getStringExtra("place_type"));
        assertEquals(new File(new File(app.getFilesDir(), "images"), "capImage.jpg").getPath(), complaint.getStringExtra("image_path"));
        ActivityMarkPoints markPoints = Robolectric.buildActivity(ActivityMarkPoints.class, complaint).setup().get();
        // The photo is loaded in the background, so the test polls until it is set as the image
        // view's background.
        waitInTime("photo", () -> markPoints.imageView.getBackground() != null);
    }

    @Test
    public void cameraPermissionRefusedExplainsThenSendsToSettings() throws Exception {
        TabHostActivity main = openReadyMainScreen();
        String camera = Manifest.permission.CAMERA;
        // With the rationale flag true, asking for the camera first shows an explanation. The
        // callback fails the test if it is ever called, since no permission is granted here.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        main.requestCameraPermission(status -> fail("no result before the permission is granted"));
        assertTrue(dialogText().contains("'Camera' permission to take photo"));
        clickDialogButton(android.R.id.button1);
        assertEquals(camera, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // refused for good: the dialog's OK opens the app's settings page
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(camera, false);
        // -1 is PackageManager.PERMISSION_DENIED. With the rationale now false, the refusal counts
        // as permanent, and the dialog's OK leads to this app's details page in settings.
        main.onRequestPermissionsResult(12, new String[] {camera}, new int[] {-1});
        clickDialogButton(android.R.id.button1);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.bridelor", settings.getDataString());
    }

    // ---- submitting the complaint ----

    @Test
    public void complaintIsUploadedCountedAndTracked() throws Exception {
        // the user reported on an earlier day too
        AppRater.incrementDailyCount(app, "2020-01-31");
        // Opens the complaint screen already placed in Pune with a photo on disk.
        ActivityMarkPoints markPoints = openComplaint();
        Spinner types = markPoints.complaintSpinner;
        // Five complaint types come from the backend, and Garbage dump is preselected among them.
        assertEquals(5, types.getCount());
        assertEquals("Garbage dump", types.getSelectedItem().toString());
        types.setSelection(1);
        TextView address = markPoints.findViewById(R.id.address);
        assertEquals("Ward 1, Pune, Maharashtra", address.getText().toString());
        // '#' and '&' in the typed address must reach the backend unchanged, as the marker query
        // below checks.
        address.setText("Shop #4 & 5, Laxmi Road, Pune");
        markPoints.findViewById(R.id.btn_submit).performClick();
        // The complaint screen finishes itself once the upload succeeds.
        waitFor("upload", markPoints::isFinishing);

        assertEquals("Dirty marker added and image uploaded. Thanks for your support.", ShadowToast.getTextOfLatestToast());
        Map<String, String> hit = lastHit(markPoints);
        assertEquals("ReportScreen", hit.get("&ec"));
        assertEquals("Posted", hit.get("&ea"));
        // Counts are kept per date. Today's count goes from 0 to 1, while the earlier day's count
        // stays at 1.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(1, AppRater.getDailyCount(app, today));
        assertEquals("the earlier day keeps its own count", 1, AppRater.getDailyCount(app, "2020-01-31"));
        // Reads this user's markers from the backend directly. Exactly one exists, with the typed
        // address and the dirty type.
        JSONArray places = new JSONObject(call("http://www.civic-reports.example/Webservices/bymemarkers.php?call=get_markers&user_id=" + userId, null))
                .getJSONArray("markers");
        assertEquals(1, places.length());
        assertEquals("Shop #4 & 5, Laxmi Road, Pune", places.getJSONObject(0).getString("address"));
        assertEquals("dirty", places.getJSONObject(0).getString("place_type"));
    }

    @Test
    public void complaintRefusedByThePreCheckShowsWhy() throws Exception {
        // Five complaints posted straight to the backend use up the day's quota, so the app's
        // pre-check refuses the sixth with the backend's error message.
        for (int i = 0; i < 5; i++) {
            call("http://www.reports-backend.example/Webservices/index.php?tag=add_place&user_id=" + userId
                    + "&place_type=dirty&latitude=" + LAT + "&longitude=" + LON + "&address=Pune", multipart(PHOTO));
        }
        ActivityMarkPoints markPoints = openComplaint();
        markPoints.findViewById(R.id.btn_submit).performClick();
        waitFor("pre-check", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("You have reached today's limit of 5 complaints", ShadowToast.getTextOfLatestToast());
        assertFalse(markPoints.isFinishing());

        // a reply without error_msg, and no reply at all
        new ComplaintSubmitResponseCallback(markPoints).onSuccess("<html>Service Unavailable</html>");
        assertEquals("We are exceeded the maximum complaints for this ward for today", ShadowToast.getTextOfLatestToast());
        service.stop();
        markPoints.findViewById(R.id.btn_submit).performClick();
        // Two toasts were shown before this point (the limit and the fallback message), so a third
        // means the network error was reported.
        waitFor("network error", () -> ShadowToast.shownToastCount() > 2);
        assertEquals("Got error. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(markPoints.isFinishing());
    }

    @Test
    public void complaintTypesFallBackToOneEntryAndPreselectGarbageDump() throws Exception {
        ActivityMarkPoints markPoints = openComplaint();
        // A failure status leaves a single fallback entry with id "1" and the spinner_title2 text.
        new ComplaintTypesResponseCallback(markPoints).onSuccess("{\"status\":\"failure\"}");
        assertEquals(1, markPoints.complaintSpinner.getCount());
        assertEquals("1", ((ComplaintType) markPoints.complaintSpinner.getSelectedItem()).getId());
        assertEquals(app.getString(R.string.spinner_title2), markPoints.complaintSpinner.getSelectedItem().toString());

        // an entry without its id is left out, and the garbage dump after it is still preselected
        new ComplaintTypesResponseCallback(markPoints).onSuccess("{\"complaint_types\":["
                + type("4", "Open drain") + ",{\"ct_name\":\"Sweeping not done\"}," + type("7", "Dead animal") + ","
                + type("9", "GARBAGE DUMP") + "]}");
        assertEquals(3, markPoints.complaintSpinner.getCount());
        assertEquals("9", ((ComplaintType) markPoints.complaintSpinner.getSelectedItem()).getId());

        // the server can't be reached: the fallback entry
        service.stop();
        // With the backend unreachable, the types request fails and the same one-entry fallback is
        // used.
        ActivityMarkPoints offline = openComplaint();
        assertEquals(1, offline.complaintSpinner.getCount());
        assertEquals("1", ((ComplaintType) offline.complaintSpinner.getSelectedItem()).getId());
    }

    // ---- reverse geocoding ----

    @Test
    public void addressServiceReportsAddressOrWhyNot() {
        List<Object[]> results = new ArrayList<>();
        // A ResultReceiver made with a null handler calls onReceiveResult on the sending thread,
        // so results are collected in call order.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                results.add(new Object[] {resultCode, data.getString("com.bridelor.RESULT_DATA_KEY"), data.getString("key_city")});
            }
        };
        Intent intent = new Intent(app, FetchAddressIntentService.class).putExtra("com.bridelor.RECEIVER", receiver);
        // The first run has no location extra and must report code 1 with "No location data
        // provided".
        Robolectric.buildIntentService(FetchAddressIntentService.class, intent).create().handleIntent();
        // The same intent gains a location, so the second run geocodes it and the third run
        // differs only by the emptied geocoder.
        intent.putExtra("com.bridelor.LOCATION_DATA_EXTRA", new LatLng(LAT, LON));
        Robolectric.buildIntentService(FetchAddressIntentService.class, intent).create().handleIntent();
        PhoneGeocoder.addresses.clear();
        Robolectric.buildIntentService(FetchAddressIntentService.class, intent).create().handleIntent();

        assertEquals(3, results.size());
        assertResult(results.get(0), 1, "No location data provided", "");
        assertResult(results.get(1), 0, "12 FC Road, Shivajinagar, Pune 411005", "Pune");
        assertResult(results.get(2), 1, "Sorry, no address found", "");
    }

    // ---- the phone's parts ----

    /** The main screen as a user who verified the phone number reaches it, once its version check is answered. */
    private TabHostActivity openMainScreen() throws InterruptedException {
        // Clearing key_version makes its reappearance a sign that the version check was answered.
        prefs.edit().remove("key_version").commit();
        TabHostActivity main = openMainScreen(null);
        waitFor("version check", () -> prefs.contains("key_version"));
        return main;
    }

    /** The main screen after the location disclosure was accepted earlier. */
    private TabHostActivity openReadyMainScreen() throws InterruptedException {
        prefs.edit().putBoolean("key_isLocationPopupShown", true).commit();
        return openMainScreen();
    }

    /** The complaint screen as the report tab opens it, after a fix in Pune and the camera's photo. */
    private ActivityMarkPoints openComplaint() throws Exception {
        // Places the camera's photo where the report tab leaves it.
        File photo = new File(new File(app.getFilesDir(), "images"), "capImage.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), PHOTO);
        // Stores the position, address and city the report tab would have saved after a good
        // position update.
        prefs.edit().putString("key_latitude", String.valueOf(LAT)).putString("key_longitude", String.valueOf(LON))
                .putString("key_myAddress", "Ward 1, Pune, Maharashtra").putString("key_city", "Pune")
                .putString("key_municipalityCity", "Pune").commit();
        Intent intent = new Intent(app, ActivityMarkPoints.class).putExtra("image_path", photo.getPath())
                .putExtra("image_name", "capImage.jpg").putExtra("place_type", "dirty");
        ActivityMarkPoints markPoints = Robolectric.buildActivity(ActivityMarkPoints.class, intent).setup().get();
        // The spinner only becomes visible once the complaint types are loaded, so waiting for it
        // means the screen is ready.
        waitFor("complaint types", () -> markPoints.complaintSpinner.isShown());
        return markPoints;
    }

    private void sendFix(double latitude, double longitude, float accuracy) {
        // Lets main-looper work scheduled up to 3 simulated seconds ahead run before the new
        // position arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(locationManager).simulateLocation(gpsFix(latitude, longitude, accuracy));
        // Runs the tasks the location listeners post, so the views are updated before the caller
        // asserts.
        idle();
    }

    private static String type(String id, String name) {
        // The JSON of one complaint type with every field the backend sends. ct_id and ct_name
        // carry the values under test.
        return "{\"ct_id\":\"" + id + "\",\"ct_name\":\"" + name + "\",\"is_deleted\":\"0\",\"added_on\":\"\",\"updated_on\":\"\"}";
    }

    private static void assertResult(Object[] result, int code, String message, String city) {
        assertEquals(code, result[0]);
        assertEquals(message, result[1]);
        assertEquals(city, result[2]);
    }

    private static Map<String, String> lastHit(Activity activity) {
        // The last entry is the most recent hit the application's tracker sent.
        List<Map<String, String>> hits = ((SwachhApplication) activity.getApplication()).getDefaultTracker().getSentHits();
        return hits.get(hits.size() - 1);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing, so a dismissed dialog's text is never
        // read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Idling after the click lets the button's handler and whatever it starts run.
        idle();
    }

    /** A multipart body with the photo as uploaded_file, as UploadImageTask sends it. */
    private static byte[] multipart(byte[] photo) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The boundary ***** must match the one named in the Content-Type header set in call.
        body.write("--*****\r\nContent-Disposition: form-data; name=\"uploaded_file\";filename=\"a.jpg\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        body.write(photo);
        body.write("\r\n--*****--\r\n".getBytes(StandardCharsets.UTF_8));
        return body.toByteArray();
    }

    /** A request to the stand-in service through the proxy. */
    private static String call(String url, byte[] multipart) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (multipart != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(multipart);
            }
        }
        // For status 400 and above, getInputStream would throw, so the error stream is read and
        // the body is returned either way.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
