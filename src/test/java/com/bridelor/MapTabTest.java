/*
 * Tests the map tab of the main screen under Robolectric against the seeded test service. It
 * covers places around a GPS fix, places marked by the user, the kind filter, city search with day
 * ranges, marker info windows and list cards with vote, comment and share. It also covers a push
 * that opens one place and the parsing, sorting and filtering rules below them. openMain stores
 * user 1, turns GPS on in the shadow location manager, opens the main screen and feeds a fix;
 * openMapTab then taps the tab and waits for the first reply's message. Helpers lay views out by
 * hand, read private fields of the map, its info window adapter and the refresh layout by
 * reflection, and route the search screen's result back to the main screen.
 */
package com.bridelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bridelor.adapters.CommentAdapter;
import com.bridelor.helper.TimestampComparator;
import com.bridelor.models.MarkerList;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map tab (NearByMeFragment in TabHostActivity). */
public class MapTabTest extends AppTestBase {

    /**
     * Set by openMain and used by fix, so fix works only after openMain.
     */
    private LocationManager locationManager;

    /** The main screen of user 1 (who reported the seeded places), with a fix in Pune handed on. */
    private TabHostActivity openMain(Intent intent) {
        // Marking the location popup as shown lets the main screen go straight to the map once a
        // fix arrives.
        prefs.edit().putString("user_id", "1").putBoolean("key_isLocationPopupShown", true).commit();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both location and the GPS provider are enabled, so the simulated fixes below are
        // delivered.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TabHostActivity main = openMainScreen(intent);
        idle();
        // The camera check in the first test expects exactly this latitude.
        fix(18.5210, 73.8570);
        return main;
    }

    /** A GPS fix, a while after the last one (fused location takes one a second at most). */
    private void fix(double latitude, double longitude) {
        // The looper clock is moved two seconds first, so two fixes given one after another are
        // both taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locationManager).simulateLocation(gpsFix(latitude, longitude, 8f));
        idle();
    }

    private static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** Lays out a window's views as a frame on the phone's screen does. */
    private static void layout(View decor) {
        DisplayMetrics display = decor.getResources().getDisplayMetrics();
        // Exact screen-sized measure specs followed by layout at the origin give the views real
        // sizes, which RecyclerView needs before it creates any card.
        decor.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, display.widthPixels, display.heightPixels);
    }

    /** Taps VIEW MAP and waits for the reply about the places around the fix. */
    private NearByMeFragment openMapTab(TabHostActivity main) throws InterruptedException {
        main.findViewById(R.id.tab_view_map).performClick();
        // The map tab is the pager's fragment at index 1.
        NearByMeFragment map = (NearByMeFragment) main.pagerAdapter.getFragment(1);
        // The first reply always sets the message line, so a non-empty message marks the load as
        // done.
        waitFor("places around", () -> map.toastText.getText().length() > 0);
        return map;
    }

    private void waitForMessage(NearByMeFragment map, String message) throws InterruptedException {
        waitFor(message, () -> map.toastText.getText().toString().equals(message));
    }

    /** Taps the list button and lets the list slide in (or out). */
    private static void toggleList(TabHostActivity main) {
        main.findViewById(R.id.menuList).performClick();
        // One second of looper time lets the list finish sliding, and the layout after it gives
        // the list its children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(main);
    }

    private static View card(NearByMeFragment map, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so the list
        // scrolls and lays out first; a null holder would throw on itemView.
        map.recyclerView.scrollToPosition(position);
        layout(map.getActivity());
        return map.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** The map's markers (the stand-in map keeps them privately, as the real one does). */
    private static List<Marker> markers(NearByMeFragment map) throws ReflectiveOperationException {
        return field(map.googleMap, "markers");
    }

    /** The view of the open info window (the app's adapter fills one view for every marker). */
    private static View infoWindow(NearByMeFragment map) throws ReflectiveOperationException {
        // The adapter fills a single view, infoView, and the map keeps its adapter in
        // infoWindowAdapter; both are read the same way.
        Object adapter = field(map.googleMap, "infoWindowAdapter");
        return field(adapter, "infoView");
    }

    /** The user taps the marker of the place: its info window opens. */
    private static View tapMarker(NearByMeFragment map, String placeId) throws ReflectiveOperationException {
        for (Marker marker : markers(map)) {
            // A marker's title is the text of its position in markerAdapter, so parsing it gives
            // the place data whose id is compared.
            if (map.markerAdapter.getMarker(Integer.parseInt(marker.getTitle())).getId().equals(placeId)) {
                // Opening the info window makes the adapter fill its view for this marker before
                // the view is returned.
                marker.showInfoWindow();
                return infoWindow(map);
            }
        }
        throw new AssertionError("No marker of place " + placeId);
    }

    private static int positionOf(NearByMeFragment map, String placeId) {
        // A linear search over the list; a place not present fails the test rather than giving -1.
        for (int i = 0; i < map.markerAdapter.getItemCount(); i++) {
            if (map.markerAdapter.getMarker(i).getId().equals(placeId)) {
                return i;
            }
        }
        throw new AssertionError("No place " + placeId + " in the list");
    }

    private static List<String> ids(List<MarkerList.MarkerData> markers) {
        List<String> ids = new ArrayList<>();
        for (MarkerList.MarkerData marker : markers) {
            ids.add(marker.getId());
        }
        return ids;
    }

    /** Taps the city box and opens the search screen it asks for. */
    private SearchFragment openCitySearch(TabHostActivity main, NearByMeFragment map) throws InterruptedException {
        // where the phone's geocoder finds Bengaluru
        PhoneGeocoder.addresses.add(address("Bengaluru", 12.9716, 77.5946));
        // The city is listed under both of its spellings with the same coordinates.
        PhoneGeocoder.addresses.add(address("Bangalore", 12.9716, 77.5946));
        map.getView().findViewById(R.id.nearLlyCity).performClick();
        // Peeking leaves the start request in place for pickCity to take and answer later.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(SearchCity.class.getName(), intent.getComponent().getClassName());
        SearchCity search = Robolectric.buildActivity(SearchCity.class, intent).setup().get();
        SearchFragment fragment = (SearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment's adapter is set only once its city list is loaded.
        waitFor("city list", () -> fragment.adapter != null);
        return fragment;
    }

    private static void pickDays(SearchFragment search, String label) {
        search.getView().findViewById(R.id.menuDate).performClick();
        // The day choice is found by its label anywhere in the dialog's views and tapped.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    /** The first view in the tree that is of the given class or shows the given text. */
    private static View find(View view, Object labelOrType) {
        // The argument is either a Class, matched with isInstance, or a text compared with equals,
        // so find(decor, ListView.class) returns the first ListView in depth-first order.
        if (labelOrType instanceof Class && ((Class<?>) labelOrType).isInstance(view)
                || view instanceof TextView && ((TextView) view).getText().toString().equals(labelOrType)) {
            return view;
        }
        // The loop runs only for view groups; a leaf that does not match gives null, and the
        // search continues with the next sibling.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), labelOrType);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a city of the list; the search screen hands it back to the map tab. */
    private void pickCity(TabHostActivity main, SearchFragment search, int position) {
        // Clicking item position with a null view and id 0 is enough for the list's item listener,
        // which picks the city and finishes the search screen.
        search.listView.performItemClick(null, position, 0);
        assertTrue(search.getActivity().isFinishing());
        // Takes the request peeked in openCitySearch and hands the main screen the search screen's
        // result intent with RESULT_OK, as the system would after it finishes.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search.getActivity()).getResultIntent());
    }

    // ---- what the user does ----

    @Test
    public void placesAroundMeShowMarkersCountersAndList() throws Exception {
        NearByMeFragment map = openMapTab(openMain(new Intent(app, TabHostActivity.class)));
        // Around the Pune fix the reply holds four places, one clean and two dirty, with a marker
        // and a list entry for each.
        assertEquals("Displaying sites reported around you", map.toastText.getText().toString());
        assertEquals("CLEAN : 1", map.cleanText.getText().toString());
        assertEquals("DIRTY : 2", map.dirtyText.getText().toString());
        assertEquals(18.5210, map.googleMap.getCameraPosition().target.latitude, 0.0001);
        assertEquals(4, markers(map).size());
        assertEquals(4, map.markerAdapter.getItemCount());
        // newest first: the bus stand was reported two hours ago
        assertEquals("Shivajinagar bus stand, Pune", map.markerAdapter.getMarker(0).getAddress());
    }

    @Test
    public void placesMarkedByMeAndTheFilterDialog() throws Exception {
        NearByMeFragment map = openMapTab(openMain(new Intent(app, TabHostActivity.class)));
        // The switch changes the query to the places this user marked, six of them in every state.
        map.markedByMeSwitch.performClick();
        waitForMessage(map, "Displaying sites marked by you");
        assertEquals(6, map.markerAdapter.getItemCount());
        assertEquals("DIRTY : 3", map.dirtyText.getText().toString());
        assertEquals("CLEAN : 2", map.cleanText.getText().toString());
        assertEquals("INVALID : 1", map.invalidText.getText().toString());
        assertEquals("REOPEN : 0", map.reopenText.getText().toString());
        // The application object keeps the same six places as the adapter.
        assertEquals(6, ((SwachhApplication) app).getMarkerList().getMarkerData().size());

        View filter = map.getView().findViewById(R.id.txt_reopened);
        assertTrue(filter.isShown());
        // The filter dialog opens from the reopened counter.
        filter.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ch1).performClick(); // no dirty places
        dialog.findViewById(R.id.ch3).performClick(); // no invalid ones
        dialog.findViewById(R.id.txt_apply).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Unticking dirty and invalid leaves only the two clean places, 1003 and 1006, on both the
        // map and the list.
        assertEquals(2, markers(map).size());
        assertEquals(List.of("1003", "1006"), ids(map.filteredMarkers));
        assertEquals(2, map.markerAdapter.getItemCount());
    }

    @Test
    public void searchACityThenItsPlaces() throws Exception {
        // a list kept from an earlier search
        prefs.edit().putString("keyCity", "{\"output\":[{\"alternate_names\":\"Pune\",\"code\":\"PUN\","
                + "\"district\":\"Pune\",\"is_active\":\"1\",\"state\":\"Maharashtra\"},{\"alternate_names\":\"Navi Mumbai\","
                + "\"code\":\"NMB\",\"district\":\"Thane\",\"is_active\":\"1\",\"state\":\"Maharashtra\"}]}").commit();
        TabHostActivity main = openMain(new Intent(app, TabHostActivity.class));
        NearByMeFragment map = openMapTab(main);
        SearchFragment stored = openCitySearch(main, map);
        // The stored list is shown at once, without a server call.
        assertEquals(2, stored.listView.getAdapter().getCount());
        // a city of two words: the label reads as picked, the service gets the whole name
        PhoneGeocoder.addresses.add(address("Navi Mumbai", 19.0330, 73.0297));
        pickCity(main, stored, 1);
        // The message uses the name in lower case, while the city box capitalises only its first
        // letter.
        waitForMessage(map, "No sites reported in navi mumbai in this period");
        assertEquals("Navi mumbai", text(map.getView(), R.id.nearLlyCity));

        SearchFragment search = openCitySearch(main, map);
        // pull to refresh: the server's list
        SwipeRefreshLayout.OnRefreshListener pull = field(search.swipeRefresh, "mListener");
        pull.onRefresh();
        // The server's list has four cities and replaces the stored one, as the Bengaluru check on
        // the preference shows.
        waitFor("the server's city list", () -> search.listView.getAdapter().getCount() == 4);
        assertFalse(search.swipeRefresh.isRefreshing());
        assertTrue(prefs.getString("keyCity", "").contains("Bengaluru"));

        // Typing "Ben" narrows the list to the single matching city.
        search.searchBox.setText("Ben");
        idle();
        assertEquals(1, search.listView.getAdapter().getCount());
        assertEquals("Bengaluru", search.listView.getAdapter().getItem(0).toString());
        pickDays(search, "Last 7 days");
        // The day range is shown in brackets with a line break inside it.
        assertEquals("(Last 7\ndays)", search.dateText.getText().toString());
        pickCity(main, search, 0);

        waitForMessage(map, "Displaying sites reported in Bengaluru for Last 7 days");
        assertEquals("Bengaluru", text(map.getView(), R.id.nearLlyCity));
        // The camera moves to the geocoder's coordinates for the city.
        assertEquals(12.9716, map.googleMap.getCameraPosition().target.latitude, 0.001);
        // the MG Road place of yesterday; Richmond circle was cleaned weeks ago
        assertEquals(1, map.markerAdapter.getItemCount());
        assertEquals("MG Road metro, Bengaluru", map.markerAdapter.getMarker(0).getAddress());
        assertEquals("DIRTY : 1", map.dirtyText.getText().toString());
        assertEquals("CLEAN : 0", map.cleanText.getText().toString());

        // typing while the list is still on its way
        prefs.edit().remove("keyCity").commit();
        // The service object's lock is held while the search screen opens and the user types;
        // nothing is asserted, so the step passes as long as neither action throws.
        synchronized (service) {
            map.getView().findViewById(R.id.nearLlyCity).performClick();
            SearchCity fetching = Robolectric.buildActivity(SearchCity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
            ((SearchFragment) fetching.getSupportFragmentManager().findFragmentById(R.id.container)).searchBox.setText("Pu");
        }
    }

    @Test
    public void markerInfoWindowShowsThePlaceAndOpensTheGallery() throws Exception {
        // someone is not satisfied with the place
        new URL("http://www.api-host.example/Webservices/feedback.php?call=feedback&place_id=1002&user_id=1&ftype=unsatisfied&comment=x")
                .openStream().close();
        NearByMeFragment map = openMapTab(openMain(new Intent(app, TabHostActivity.class)));
        View window = tapMarker(map, "1002");
        assertEquals("Swargate chowk, Pune", text(window, R.id.address));
        assertEquals(View.VISIBLE, window.findViewById(R.id.votesLayout).getVisibility());
        assertEquals("1", text(window, R.id.redCount));
        assertEquals("Ticket Id: PUN-1002", text(window, R.id.ticket));
        assertTrue(text(window, R.id.ward).startsWith("Ward No: "));
        // three days ago: a date, not "Today"
        assertTrue(text(window, R.id.date).matches("\\d+ \\w+, \\d{4} \\d\\d:\\d\\d [AP]M"));
        // Tapping the marker stores its place id under key_pointId, the key GalleryTest sets
        // before opening the gallery.
        assertEquals("1002", prefs.getString("key_pointId", ""));
        // The page dots appear only after the photo loads, so they are awaited within a time
        // limit.
        waitInTime("the photo", () -> window.findViewById(R.id.layout_dots).getVisibility() == View.VISIBLE);

        // The map's private click listener is called with the selected marker, as a tap on the
        // open window would.
        GoogleMap.OnInfoWindowClickListener click = field(map.googleMap, "onInfoWindowClickListener");
        click.onInfoWindowClick(map.selectedMarker);
        Intent gallery = shadowOf(map.getActivity()).getNextStartedActivity();
        assertEquals(ActivityGallery.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the place type from the marker's data.
        assertEquals("dirty", gallery.getStringExtra("place_type"));
    }

    @Test
    public void mapListToggleShowsTheListCards() throws Exception {
        TabHostActivity main = openMain(new Intent(app, TabHostActivity.class));
        NearByMeFragment map = openMapTab(main);
        // The list is hidden until the list button is tapped.
        assertEquals(View.GONE, map.recyclerView.getVisibility());
        toggleList(main);
        assertEquals(View.VISIBLE, map.recyclerView.getVisibility());
        View card = card(map, 0);
        assertEquals("Shivajinagar bus stand, Pune", text(card, R.id.tv_address));
        assertTrue(text(card, R.id.tv_ward).startsWith("Ward No : "));
        // Recent places show Today or Yesterday with a 12-hour time instead of a date.
        assertTrue(text(card, R.id.tv_date).matches("(Today|Yesterday), \\d\\d:\\d\\d [AP]M"));
        assertEquals("Vote", text(card, R.id.tv_vote));
        assertEquals("Comment", text(card, R.id.tv_comment));
        card.findViewById(R.id.card_view).performClick();
        assertEquals(ActivityGallery.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        toggleList(main);
        assertEquals(View.GONE, map.recyclerView.getVisibility());
    }

    @Test
    public void likeAndUnlikeAPlace() throws Exception {
        TabHostActivity main = openMain(new Intent(app, TabHostActivity.class));
        NearByMeFragment map = openMapTab(main);
        toggleList(main);
        // The card is looked up again each time, because the list may rebind its views after each
        // change.
        card(map, 0).findViewById(R.id.tv_vote).performClick();
        waitFor("the like", () -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
        // One like shows its count on the button, and removing it brings back the plain label.
        assertEquals("Vote(1)", text(card(map, 0), R.id.tv_vote));

        card(map, 0).findViewById(R.id.tv_vote).performClick();
        waitFor("the unlike", () -> "Like removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Vote", text(card(map, 0), R.id.tv_vote));
        // The place's is_liked is set back to "N" after the unlike.
        assertEquals("N", map.markerAdapter.getMarker(0).getIs_liked());
    }

    @Test
    public void commentsAddAndDeleteOwn() throws Exception {
        TabHostActivity main = openMain(new Intent(app, TabHostActivity.class));
        NearByMeFragment map = openMapTab(main);
        toggleList(main);
        card(map, 0).findViewById(R.id.tv_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tc_comment)).setText("Still not cleaned");
        // Sending the comment shows its toast; the dialog stays open until it is dismissed.
        dialog.findViewById(R.id.im_send).performClick();
        waitFor("the comment", () -> "Comment Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        dialog.dismiss();
        // Idling after the dismiss lets the card update its comment count to one.
        idle();
        assertEquals("Comment(1)", text(card(map, 0), R.id.tv_comment));

        // open again: the comment comes from the server, with the menu of one's own comment
        card(map, 0).findViewById(R.id.tv_comment).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        RecyclerView comments = again.findViewById(R.id.list);
        // Row type 1 marks a comment row, so the wait ends when the first fetched comment is
        // shown.
        waitFor("the comments", () -> comments.getAdapter().getItemViewType(0) == 1);
        // The dialog's own window is laid out so its list creates the row.
        layout(again.getWindow().getDecorView());
        View item = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Still not cleaned", text(item, R.id.tv_comment));
        // The menu icon shows on a comment written by this user.
        assertEquals(View.VISIBLE, item.findViewById(R.id.im_menu).getVisibility());
        item.findViewById(R.id.im_menu).performClick();
        // The menu is the latest popup window, and its first item, Delete, is picked from the
        // ListView inside it.
        ListView menu = (ListView) find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        menu.performItemClick(null, 0, 0); // Delete
        waitFor("the removal", () -> "Comment removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((CommentAdapter) comments.getAdapter()).getCommentCount());
        again.dismiss();
        idle();
        // With the comment gone, the card's label loses its count.
        assertEquals("Comment", text(card(map, 0), R.id.tv_comment));

        // a reply that holds no list of comments leaves the dialog empty
        service.stop();
        // Port 0 takes any free port on the loopback address; every request gets the same success
        // reply whose comments field is an empty string, not a list.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"success\",\"comments\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // Sets the JVM's HTTP proxy port to this server's port; no proxy host is set here.
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
        card(map, 0).findViewById(R.id.tv_comment).performClick();
        Dialog none = ShadowDialog.getLatestDialog();
        RecyclerView noComments = none.findViewById(R.id.list);
        // Waits until no progress dialog is showing, which means the reply has been handled.
        waitFor("the reply", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        other.stop(0);
        assertTrue(none.isShowing());
        // The reply without a list leaves the dialog open with no comments.
        assertEquals(0, ((CommentAdapter) noComments.getAdapter()).getCommentCount());
    }

    @Test
    public void shareAPlacesCollage() throws Exception {
        // Marking 1002 clean gives a second clean place, so two different collages can be
        // compared.
        service.markClean("1002");
        TabHostActivity main = openMain(new Intent(app, TabHostActivity.class));
        NearByMeFragment map = openMapTab(main);
        toggleList(main);
        card(map, positionOf(map, "1001")).findViewById(R.id.tv_share).performClick();
        // A place still dirty cannot be shared and gives a toast instead.
        assertEquals("This complaint is not resolved yet.", ShadowToast.getTextOfLatestToast());
        int clean = positionOf(map, "1003");
        Intent send = share(main, map, clean);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Thank you @PMCPune for cleaning Deccan Gymkhana"));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The marker's path is set once its collage is saved, and the bytes read from it must not
        // be empty.
        waitFor("the saved collage", () -> map.markerAdapter.getMarker(clean).getPath() != null);
        byte[] collage = Files.readAllBytes(new File(map.markerAdapter.getMarker(clean).getPath()).toPath());
        assertTrue(collage.length > 0);

        // another clean place's collage, then the first one's again: each share sends its own place's
        int other = positionOf(map, "1002");
        Uri otherUri = share(main, map, other).getParcelableExtra(Intent.EXTRA_STREAM);
        // Each place has its own collage URI.
        assertFalse(uri.equals(otherUri));
        Intent again = share(main, map, clean);
        assertTrue(again.getStringExtra(Intent.EXTRA_TEXT).startsWith("Thank you @PMCPune for cleaning Deccan Gymkhana"));
        // Sharing the first place again gives the same URI and the same bytes, so the other
        // place's share did not overwrite it.
        assertEquals(uri, again.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(Arrays.equals(collage, Files.readAllBytes(
                new File(map.markerAdapter.getMarker(clean).getPath()).toPath())));
    }

    /** Taps Share on a list card; the SEND intent handed to the chooser. */
    private Intent share(TabHostActivity main, NearByMeFragment map, int position) throws InterruptedException {
        card(map, position).findViewById(R.id.tv_share).performClick();
        // Sharing builds the collage before starting the chooser, so the start is awaited.
        waitFor("the share", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // a point without its image too
    @Test
    public void aPushOpensItsPlaceOnTheMap() throws Exception {
        // The push data holds one place with all fields the map and info window read, but no
        // image.
        JSONObject point = new JSONObject()
                .put("id", "1002").put("user_id", "1").put("latitude", "18.516").put("longitude", "73.86")
                .put("place_type", "dirty").put("description", "").put("icon", "open")
                .put("ticket_id", "PUN-1002").put("ward_number", "3")
                .put("Red_rate", "0").put("Green_rate", "0").put("updated_date", "2024-03-01 10:00:00")
                .put("address", "Swargate chowk, Pune");
        Intent push = new Intent(app, TabHostActivity.class).putExtra("showPoint", true).putExtra("data", point.toString());
        TabHostActivity main = openMain(push);
        // Two seconds of looper time let the delayed opening of the pushed place run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
        NearByMeFragment map = (NearByMeFragment) main.pagerAdapter.getFragment(1);
        // The push switches the pager to the map tab, index 1.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals("DIRTY : 1", map.dirtyText.getText().toString());
        assertEquals("CLEAN : 0", map.cleanText.getText().toString());
        assertEquals(18.516, map.googleMap.getCameraPosition().target.latitude, 0.0001);
        assertEquals(1, markers(map).size());
        // The map shows only the pushed place, with its info window already open.
        assertTrue(markers(map).get(0).isInfoWindowShown());
        View window = infoWindow(map);
        assertEquals("Swargate chowk, Pune", text(window, R.id.address));
        assertEquals("Ticket Id: PUN-1002", text(window, R.id.ticket));
        assertEquals("Ward No: 3", text(window, R.id.ward));
    }

    // ---- the rules these rest on ----

    @Test
    public void markerListParsesRepliesAndGivesNullForBadOnes() {
        // The reply holds two places, the second with only an id and type, and both option lists;
        // missing fields must not stop the parse.
        MarkerList list = MarkerList.parse("{\"status\":\"success\",\"message\":\"2 sites found\",\"red_count\":1,"
                + "\"green_count\":1,\"deleted\":0,\"markers\":[{\"id\":\"7\",\"place_type\":\"dirty\",\"latitude\":\"18.5\","
                + "\"Red_rate\":\"2\",\"ticket_id\":\"PUN-7\",\"feedback_count\":1,\"reopen_count\":0,\"is_liked\":\"Y\"},"
                + "{\"id\":\"8\",\"place_type\":\"clean\"}],\"feedback_options\":[\"Not clean\"],"
                + "\"feedback_options_values\":[{\"option_id\":\"1\",\"option_value\":\"Not clean\"}]}");
        assertEquals("success", list.getStatus());
        assertEquals(Integer.valueOf(1), list.getRedCount());
        assertEquals(Integer.valueOf(0), list.getDeleted());
        assertEquals(List.of("7", "8"), ids(list.getMarkerData()));
        MarkerList.MarkerData first = list.getMarkerData().get(0);
        assertEquals("18.5", first.getLatitude());
        assertEquals("2", first.getRedRate());
        assertEquals("PUN-7", first.getTicketId());
        assertEquals(Integer.valueOf(1), first.getFeedback_count());
        assertEquals("Y", first.getIs_liked());
        assertEquals(List.of("Not clean"), list.getFeedbackOptions());
        assertEquals("1", list.getFeedback_options_values().get(0).getOption_id());
        // An empty string, a non-JSON page and a markers field that is an object rather than an
        // array all give null instead of throwing.
        assertNull(MarkerList.parse(""));
        assertNull(MarkerList.parse("<html>Service unavailable</html>"));
        assertNull(MarkerList.parse("{\"status\":\"success\",\"markers\":{\"id\":\"7\"}}"));
    }

    @Test
    public void timestampComparatorPutsNewestFirstAndUndatedLast() {
        // Order goes by created_date where present, else updated_date: c (created Jan 9) comes
        // before b (created Jan 7, with an unreadable update), then a (updated Jan 5), and undated
        // comes last.
        MarkerList list = MarkerList.parse("{\"markers\":["
                + "{\"id\":\"a\",\"updated_date\":\"2024-01-05 10:00:00\"},"
                + "{\"id\":\"undated\"},"
                + "{\"id\":\"b\",\"updated_date\":\"yesterday\",\"created_date\":\"2024-01-07 10:00:00\"},"
                + "{\"id\":\"c\",\"updated_date\":\"2024-01-01 10:00:00\",\"created_date\":\"2024-01-09 10:00:00\"}]}");
        List<MarkerList.MarkerData> markers = list.getMarkerData();
        Collections.sort(markers, new TimestampComparator());
        assertEquals(List.of("c", "b", "a", "undated"), ids(markers));
    }

    @Test
    public void applyFiltersShowsOnlyTheChosenKinds() throws Exception {
        NearByMeFragment map = openMapTab(openMain(new Intent(app, TabHostActivity.class)));
        String kinds = "{\"status\":\"success\",\"red_count\":2,\"green_count\":1,\"deleted\":1,\"markers\":["
                + "{\"id\":\"clean\",\"place_type\":\"clean\",\"latitude\":\"18.52\",\"longitude\":\"73.85\",\"reopen_count\":0,\"updated_date\":\"2024-01-04 10:00:00\"},"
                + "{\"id\":\"invalid\",\"place_type\":\"deleted\",\"latitude\":\"18.52\",\"longitude\":\"73.85\",\"reopen_count\":0,\"updated_date\":\"2024-01-03 10:00:00\"},"
                + "{\"id\":\"dirty\",\"place_type\":\"dirty\",\"latitude\":\"18.52\",\"longitude\":\"73.85\",\"reopen_count\":0,\"updated_date\":\"2024-01-02 10:00:00\"},"
                + "{\"id\":\"reopened\",\"place_type\":\"dirty\",\"latitude\":\"18.52\",\"longitude\":\"73.85\",\"reopen_count\":1,\"feedback_count\":1,\"updated_date\":\"2024-01-01 10:00:00\"}]}";
        // Each case pairs a comma-separated filter list with the place ids expected, in order.
        String[][] cases = {
            {"dirty", "dirty"}, {"reopen", "reopened"}, {"clean", "clean"}, {"invalid", "invalid"},
            {"dirty,clean,invalid,reopen", "clean,invalid,dirty,reopened"},
        };
        for (String[] c : cases) {
            // The list is parsed again for every case, so one case's filtering does not carry into
            // the next.
            map.markerList = MarkerList.parse(kinds);
            map.filters = List.of(c[0].split(","));
            NearByMeFragment.applyFilters(map, true);
            // The filter string labels any failure, and the marker and card counts must match the
            // filtered list.
            assertEquals(c[0], List.of(c[1].split(",")), ids(map.filteredMarkers));
            assertEquals(c[0], map.filteredMarkers.size(), markers(map).size());
            assertEquals(c[0], map.filteredMarkers.size(), map.markerAdapter.getItemCount());
        }
        // the reopened place is counted apart from the dirty ones
        assertEquals("DIRTY : 1", map.dirtyText.getText().toString());
        assertEquals("REOPEN : 1", map.reopenText.getText().toString());
        assertEquals("INVALID : 1", map.invalidText.getText().toString());
        map.filters = new ArrayList<>();
        NearByMeFragment.applyFilters(map, true);
        // An empty filter list shows no markers at all.
        assertEquals(0, markers(map).size());
    }

    @Test
    public void noPlacesAroundAndServerDownAreTold() throws Exception {
        TabHostActivity main = openMain(new Intent(app, TabHostActivity.class));
        NearByMeFragment map = openMapTab(main);
        // the user moves to Nagpur, where nothing is reported: the map tab follows
        fix(18.5210, 73.8570);
        // The second fix is far from the first, so the tab asks again for the new area.
        fix(21.1458, 79.0882);
        // The first reply still reads "Displaying…", so the wait ends when the message changes.
        waitFor("places around Nagpur", () -> !map.toastText.getText().toString().startsWith("Displaying"));
        assertEquals("No sites reported around you", map.toastText.getText().toString());
        assertEquals("DIRTY : 0", map.dirtyText.getText().toString());
        // With no places the list holds a single empty card of view type 0.
        assertEquals(1, map.markerAdapter.getItemCount()); // the empty card
        assertEquals(0, map.markerAdapter.getItemViewType(0));
        // With the service stopped, the next request ends in the error message.
        service.stop();
        map.markedByMeSwitch.performClick();
        waitForMessage(map, "Got error\nPlease try again!");
    }

    @Test
    public void infoWindowTellsInvalidAndOwnCleanPlaces() throws Exception {
        NearByMeFragment map = openMapTab(openMain(new Intent(app, TabHostActivity.class)));
        View window = tapMarker(map, "1003");
        // Among places around the user, a clean place has no description line.
        assertEquals(View.GONE, window.findViewById(R.id.description).getVisibility());
        map.markedByMeSwitch.performClick();
        waitForMessage(map, "Displaying sites marked by you");
        window = tapMarker(map, "1003");
        // In the user's own places, their clean place invites a thank-you tweet.
        assertEquals("Your site is clean. Click here to tweet to thank", text(window, R.id.description));
        window = tapMarker(map, "1004");
        // An invalid place shows the reason given when it was marked invalid.
        assertEquals("Invalid Report: Not a public place. Click if unsatisfied", text(window, R.id.description));
    }

    @Test
    public void cachedCityListKeepsGoodEntriesAndTodayIsOneDay() throws Exception {
        // Four cities are stored: Pune, one with an empty alternate name, one with only a name,
        // and an inactive one.
        prefs.edit().putString("keyCity", "{\"output\":["
                + "{\"alternate_names\":\"Pune\",\"code\":\"PUN\",\"district\":\"Pune\",\"is_active\":\"1\",\"state\":\"MH\"},"
                + "{\"alternate_names\":\"\",\"code\":\"BLR\",\"district\":\"Bangalore Urban\",\"is_active\":\"1\",\"state\":\"KA\"},"
                + "{\"alternate_names\":\"Thane\"},"
                + "{\"alternate_names\":\"Nagpur\",\"code\":\"NAG\",\"district\":\"Nagpur\",\"is_active\":\"0\",\"state\":\"MH\"}]}").commit();
        TabHostActivity main = openMain(new Intent(app, TabHostActivity.class));
        NearByMeFragment map = openMapTab(main);
        SearchFragment search = openCitySearch(main, map);
        // parsing stops at the entry without its keys; the district names a city without a name
        assertEquals(2, search.listView.getAdapter().getCount());
        // The city with an empty alternate name is listed by its district.
        assertEquals("Bangalore Urban", search.listView.getAdapter().getItem(1).toString());
        pickDays(search, "Today");
        assertEquals("(Today)", search.dateText.getText().toString());
        // Today counts as a range of one day.
        assertEquals(1, search.days);
        pickCity(main, search, 1);
        // the two-word city reaches the service whole
        waitForMessage(map, "No sites reported in bangalore urban in this period");
    }
}
