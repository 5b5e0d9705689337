/*
 * Drives push handling end to end under Robolectric. Starting MessageReceivingService registers
 * the phone and is expected to stop itself when done, and broadcasting the RECEIVE intent stands
 * for a message arriving. Each test then reads back what the app left: shared preferences, the
 * shadowed NotificationManager, sent broadcasts, the feedback table of DatabaseHelper's database,
 * and the intent saved inside a notification's PendingIntent. The fields app, prefs, service and
 * mainScreen and the helpers waitFor, idle and openMainScreen come from AppTestBase. Holding the
 * monitor of `service` keeps its replies back, as the synchronized block below relies on.
 */
package com.bridelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.bridelor.database.DatabaseHelper;
import com.google.android.gms.maps.model.LatLng;
import com.bridelor.services.MessageReceivingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

/** Push registration, and a push message arriving. */
public class PushTest extends AppTestBase {

    /**
     * The JSON of one place, left without its closing brace so each test can append more fields
     * before closing it. Id 1003 and the coordinates 18.5300/73.8480 are what the stored row, the
     * tap intent and the map camera are checked against.
     */
    private static final String POINT = "{\"id\":\"1003\",\"user_id\":\"1\",\"latitude\":\"18.5300\",\"longitude\":\"73.8480\","
            + "\"place_type\":\"clean\",\"description\":\"\",\"icon\":\"\",\"ticket_id\":\"PUN1003\",\"ward_number\":\"11\","
            + "\"image\":\"\",\"Red_rate\":\"0\",\"Green_rate\":\"1\",\"updated_date\":\"2024-05-02 10:00:00\","
            + "\"address\":\"Deccan Gymkhana, Pune\"";

    @Test
    public void registrationSavesTheGcmIdOnServerAndInPrefs() throws Exception {
        // create() runs onCreate, which starts registration off the main thread, so the test polls
        // until the service has called stopSelf, taken as the sign that registration is over.
        MessageReceivingService first = Robolectric.buildService(MessageReceivingService.class).create().get();
        waitFor("registration", () -> shadowOf(first).isStoppedBySelf());
        String id = prefs.getString("key_registration_id", "");
        assertFalse(id.isEmpty());
        // The default of true means this only passes if a false value was really stored, so the
        // key must have been written.
        assertFalse(prefs.getBoolean("key_FirstLaunch", true));

        // the same id again: nothing is sent, so an unreachable server changes nothing
        service.stop();
        // The backend was stopped just before this second start, so the unchanged id and flag show
        // that no failing server call touched them.
        MessageReceivingService again = Robolectric.buildService(MessageReceivingService.class).create().get();
        waitFor("registration", () -> shadowOf(again).isStoppedBySelf());
        assertFalse(prefs.getBoolean("key_FirstLaunch", true));
        assertEquals(id, prefs.getString("key_registration_id", ""));
    }

    @Test
    public void registrationFailureKeepsNoId() throws Exception {
        // The backend is stopped before the first registration ever runs, so the server call fails
        // from the start.
        service.stop();
        MessageReceivingService registration = Robolectric.buildService(MessageReceivingService.class).create().get();
        waitFor("registration", () -> shadowOf(registration).isStoppedBySelf());
        // Asserting true against a default of false proves the key holds true and is not merely
        // absent.
        assertTrue(prefs.getBoolean("key_FirstLaunch", false));
        assertEquals("", prefs.getString("key_registration_id", ""));
    }

    @Test
    public void pushMessageNotifiesStoresThePointAndOpensTheMap() throws Exception {
        // user_id 1 matches the user_id inside POINT, and the popup flag skips the location
        // disclosure dialog so the main screen opens straight to its content.
        prefs.edit().putString("user_id", "1").putBoolean("key_isLocationPopupShown", true).commit();
        TabHostActivity old = openMainScreen(null);
        waitFor("the places", () -> old.markerData != null);
        // Changes place 1001 on the backend so the refresh that follows the push has a difference
        // to deliver.
        service.markClean("1001");
        // While this thread holds the monitor, the backend's reply to the refresh waits. The push
        // is handled and the old screen destroyed first, so the reply arrives after the screen
        // that asked for it is gone.
        synchronized (service) {
            push("Your complaint at Deccan Gymkhana is resolved", POINT + "}");
            idle();
            // tapping the notification clears the old main screen before the service replies
            mainScreen.pause().stop().destroy();
        }
        // The reply must still land in the application-wide marker list, with place 1001 carrying
        // feedback flag "n", even though its screen no longer exists.
        waitFor("the late reply", () -> ((SwachhApplication) app).getMarkerList().getMarkerData().stream()
                .anyMatch(place -> place.getId().equals("1001") && "n".equals(place.getFeedback_flag())));

        // Besides the notification, the push announces new data with the action_refresh_byme_data
        // broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "action_refresh_byme_data".equals(intent.getAction())));
        // get(0) takes the first notification recorded in this test.
        Notification notification = notifications().get(0);
        assertEquals("Your complaint at Deccan Gymkhana is resolved",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
        // Exactly one row must exist. Its data column holds the point's JSON with the push text
        // added as message, and isSkipped starts at 0.
        try (Cursor row = db.rawQuery("SELECT data, isSkipped FROM feedback", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            JSONObject stored = new JSONObject(row.getString(0));
            assertEquals("1003", stored.getString("id"));
            assertEquals("Your complaint at Deccan Gymkhana is resolved", stored.getString("message"));
            assertEquals(0, row.getInt(1));
        }
        db.close();

        // tapping it opens the main screen on the map tab
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("showPoint", false));
        assertEquals("1003", new JSONObject(tap.getStringExtra("data")).getString("id"));
        TabHostActivity main = openMainScreen(tap);
        // Running the main looper for one simulated second lets the delayed tab switch and camera
        // move take place before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Page 1 of the pager is the map tab, and its selector bar becomes visible.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_selector_viewmap).getVisibility());
        // The map fragment's camera must centre on POINT's coordinates, within 1e-6 degrees.
        LatLng shown = ((NearByMeFragment) main.pagerAdapter.getFragment(1)).googleMap.getCameraPosition().target;
        assertEquals(18.5300, shown.latitude, 1e-6);
        assertEquals(73.8480, shown.longitude, 1e-6);
    }

    @Test
    public void pushWithCollageOffersTweet() throws Exception {
        // Adds a collage image and a tweet text to the point before closing its brace.
        push("Deccan Gymkhana is clean now", POINT + ",\"collage_image\":\"http://www.civicreport.example/Webservices/collage/1003.png\","
                + "\"twitterMsgApp\":\"Cleaned! #SwachhBharat\"}");
        // The collage notification is polled for, not waited on with one idle as in the
        // plain-message test.
        waitFor("collage notification", () -> !notifications().isEmpty());
        Notification notification = notifications().get(0);
        // The first action is labelled TWEET. Its saved intent is an ACTION_VIEW whose uri carries
        // the push's tweet text as text and a link on the collage's host as url.
        assertEquals("TWEET", notification.actions[0].title.toString());
        Intent tweet = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals("Cleaned! #SwachhBharat", tweet.getData().getQueryParameter("text"));
        assertTrue(tweet.getData().getQueryParameter("url").startsWith("http://www.civicreport.example/"));
        // The collage variant still opens the point on the map when the notification itself is
        // tapped.
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("showPoint", false));
    }

    @Test
    public void pushWithoutAPointIsAPlainMessage() {
        // A null point_details extra makes this a message with no place attached.
        push("Thanks for keeping Pune clean", null);
        idle();
        Notification notification = notifications().get(0);
        assertEquals("Thanks for keeping Pune clean", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Without a point, the tap intent carries no showPoint extra at all, not even false.
        assertFalse(shadowOf(notification.contentIntent).getSavedIntent().hasExtra("showPoint"));
    }

    /** GCM delivers a message to the app's receiver. */
    private void push(String message, String pointDetails) {
        // The broadcast carries the RECEIVE action a GCM delivery uses, so it reaches the app's
        // receiver for that action. point_details carries the raw JSON text.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", message).putExtra("point_details", pointDetails));
    }

    private List<Notification> notifications() {
        // Lists all notifications posted through the system NotificationManager that Robolectric's
        // shadow has recorded during the test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
