/*
 * Exercises the feedback cards that the main screen shows for places the service has marked clean,
 * and the notifications list of resolved complaints. Each test first marks places clean on the
 * service, then opens the main screen as user 1 with location granted and the location popup flag
 * set, and waits for the marker list; after that the feedback pager appears in R.id.container.
 * Ratings and reopen reasons are entered on the card fragments. The outcome is checked both on the
 * screen and by reading the user's markers back from the service over HTTP through place.
 */
package com.bridelor.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelor.ActivityGallery;
import com.bridelor.AppTestBase;
import com.bridelor.R;
import com.bridelor.TabHostActivity;
import com.bridelor.models.MarkerList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Feedback on cleaned places; the notifications list of resolved complaints. */
public class FeedbackTest extends AppTestBase {

    private TabHostActivity start() throws InterruptedException {
        // The default start stays on the first tab, where the feedback cards can appear.
        return start(false);
    }

    /** The main screen of the volunteer who reported the seeded places, on the map tab before the marker list comes. */
    private TabHostActivity start(boolean onMapTab) throws InterruptedException {
        // The popup flag is stored as true, so the main screen opens as if the location disclosure
        // had already been seen.
        prefs.edit().putString("user_id", "1").putBoolean("key_isLocationPopupShown", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final TabHostActivity main;
        // Opening the screen and, if asked, the tab switch run inside a block synchronized on
        // service, so any of its work that takes the same lock waits until the map tab has been
        // chosen.
        synchronized (service) {
            main = openMainScreen(null);
            if (onMapTab) {
                main.findViewById(R.id.tab_view_map).performClick();
            }
        }
        // markerData is set once the marker list has arrived; the tests read it straight after
        // start returns.
        waitInTime("marker list", () -> main.markerData != null);
        return main;
    }

    private static Fragment top(TabHostActivity main) {
        // Whatever fragment is now in R.id.container: the feedback pager or the notifications
        // list.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The volunteer's place as the service now lists it. */
    private static MarkerList.MarkerData place(String id) throws IOException {
        // Only user 1's markers are fetched; if the id is not among them, the lookup ends in an
        // AssertionError.
        URL url = new URL("http://www.civicreport.example/Webservices/bymemarkers.php?call=get_markers&user_id=1");
        try (InputStream in = url.openStream()) {
            // The whole reply is read as UTF-8 and parsed with MarkerList.parse, so the check sees
            // the same fields the app reads.
            for (MarkerList.MarkerData data : MarkerList.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getMarkerData()) {
                if (data.getId().equals(id)) {
                    return data;
                }
            }
        }
        throw new AssertionError("no place " + id);
    }

    @Test
    public void acceptsOneCleanedPlaceAndReopensAnother() throws Exception {
        // Two cleaned places make two pages; the first card is accepted with a 5 and the second
        // reopened with a 2, and places 1001 and 1002 are then checked for exactly those outcomes.
        service.markClean("1001");
        service.markClean("1002");
        TabHostActivity main = start();
        waitInTime("feedback cards", () -> top(main) instanceof FeedbackPagerFragment
                && ((FeedbackPagerFragment) top(main)).pages.get(1).getView() != null);
        FeedbackPagerFragment pager = (FeedbackPagerFragment) top(main);
        assertEquals(2, pager.pages.size());
        FeedbackCardFragment first = (FeedbackCardFragment) pager.pages.get(0);
        FeedbackCardFragment second = (FeedbackCardFragment) pager.pages.get(1);
        assertEquals("Shivajinagar bus stand, Pune", ((TextView) first.getView().findViewById(R.id.tv_address)).getText().toString());
        // a complaint without its image opens no gallery
        waitInTime("photo", () -> Integer.valueOf(1).equals(first.image.getTag()));
        main.cleanMarkers.get(0).setImage(null);
        first.image.performClick();
        assertEquals("Invalid Ticket, Complaint has no image.", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) first.getView().findViewById(R.id.tv_card_title)).getText().toString()
                .startsWith("Your complaint is resolved by Supervisor: Sunil Patil(9822000001)"));

        // A rating of 5 sends the feedback, and the pager is expected to move on to the second
        // card.
        first.ratingBar.setRating(5);
        waitInTime("first feedback", () -> pager.pager.getCurrentItem() == 1);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());

        second.ratingBar.setRating(2);
        // A rating of 2 shows the reason layout instead, and Reopen without a reason only shows a
        // toast.
        assertEquals(View.VISIBLE, second.reasonLayout.getVisibility());
        second.getView().findViewById(R.id.open).performClick();
        assertEquals("Please select a reason to reopen this issue", ShadowToast.getTextOfLatestToast());
        second.reasonSpinner.setSelection(2);
        // Idling lets the spinner's selection reach the card before Reopen is tapped.
        idle();
        second.getView().findViewById(R.id.open).performClick();
        // After the last card, the container is hidden.
        waitInTime("feedback done", () -> main.findViewById(R.id.container).getVisibility() == View.GONE);
        assertEquals("Complaint Reopened Successfully", ShadowToast.getTextOfLatestToast());

        MarkerList.MarkerData accepted = place("1001");
        MarkerList.MarkerData reopened = place("1002");
        // Accepting keeps the place clean with feedback_flag y; reopening turns it back to dirty
        // and raises reopen_count to 1.
        assertEquals("clean", accepted.getPlaceType());
        assertEquals("y", accepted.getFeedback_flag());
        assertEquals("dirty", reopened.getPlaceType());
        assertEquals(Integer.valueOf(1), reopened.getReopen_count());
    }

    @Test
    public void feedbackTheServiceRefusesStaysOnTheCard() throws Exception {
        service.markClean("1001");
        TabHostActivity main = start();
        waitInTime("feedback card", () -> top(main) instanceof FeedbackPagerFragment
                && ((FeedbackPagerFragment) top(main)).pages.get(0).getView() != null);
        // meanwhile the feedback was given from another phone
        HttpURLConnection other = (HttpURLConnection) new URL("http://www.civicreport.example/Webservices/feedback-new.php?call=feedback").openConnection();
        // The same feedback is posted to the service directly first, as if from another phone, so
        // the app's own submission is then refused.
        other.setDoOutput(true);
        other.setRequestProperty("Content-Type", "application/json");
        other.getOutputStream().write("{\"place_id\":\"1001\",\"user_id\":\"1\",\"rating\":4,\"status\":0}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());

        FeedbackCardFragment card = (FeedbackCardFragment) ((FeedbackPagerFragment) top(main)).pages.get(0);
        card.ratingBar.setRating(5);
        waitInTime("refusal", () -> "Feedback was already given for this complaint".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the card stops loading and the container stays visible, so the user
        // is still on the card.
        assertEquals(View.GONE, card.loadingView.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void feedbackCardsWaitWhileTheMapTabIsShown() throws Exception {
        service.markClean("1001");
        // start(true) switches to the map tab before the marker list arrives, and the cards are
        // expected to stay hidden there.
        TabHostActivity main = start(true);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.container).getVisibility());
        // Back with nothing else open asks for a second press instead of leaving.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsListResolvedComplaints() throws Exception {
        // Only 1003 is newly cleaned; the list is expected to hold it together with the resolved
        // complaint 1006 from the seeded data.
        service.markClean("1003");
        TabHostActivity main = start();
        waitInTime("feedback cards", () -> top(main) instanceof FeedbackPagerFragment);
        // the older complaint's record lacks its image: its card shows the after image
        for (MarkerList.MarkerData data : main.markerData) {
            if (data.getId().equals("1006")) {
                // Clearing 1006's image in markerData makes a tap on its card end in the no-image
                // toast.
                data.setImage(null);
            }
        }

        main.findViewById(R.id.menuNotification).performClick();
        waitInTime("notifications", () -> top(main) instanceof NotificationFragment
                && ((RecyclerView) top(main).getView().findViewById(R.id.list)).getChildCount() == 2);
        RecyclerView list = top(main).getView().findViewById(R.id.list);
        View latest = list.getChildAt(0);
        View older = list.getChildAt(1);
        assertEquals("Deccan Gymkhana, Pune", ((TextView) latest.findViewById(R.id.tv_address)).getText().toString());
        // Place 1003 was just cleaned, so its date reads as today.
        assertTrue(((TextView) latest.findViewById(R.id.tv_date)).getText().toString().startsWith("Today, "));
        assertEquals(View.VISIBLE, latest.findViewById(R.id.tv_rate_it).getVisibility());
        assertEquals("Richmond circle, Bengaluru", ((TextView) older.findViewById(R.id.tv_address)).getText().toString());
        // Rate it shows on the latest card and is hidden on the older one.
        assertEquals(View.GONE, older.findViewById(R.id.tv_rate_it).getVisibility());

        older.findViewById(R.id.card_view).performClick();
        assertEquals("Invalid Ticket, Complaint has no image.", ShadowToast.getTextOfLatestToast());
        // A card with an image opens the gallery with the closed icon and stores the place id
        // under key_pointId.
        latest.findViewById(R.id.card_view).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals("closed", gallery.getStringExtra("icon"));
        assertEquals("1003", prefs.getString("key_pointId", ""));

        // Rate it leads back to the feedback cards.
        latest.findViewById(R.id.tv_rate_it).performClick();
        waitInTime("feedback cards again", () -> top(main) instanceof FeedbackPagerFragment);
    }
}
