/*
 * Drives the D2D home screen under Robolectric. Each open() starts HomeScreen with a fixed
 * location, and the fragment in R.id.container shows whether it landed on the profile form or on
 * the request tabs. The first test fills in and submits the profile, then opens the screen twice
 * more to see the profile kept in prefs under key_userInfo and the tabs follow. It ends by walking
 * through the read-only profile and its two back steps. The second test calls
 * UserInfoFragment.validate directly on UserAddress objects with one field blanked at a time.
 */
package com.d2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bridelor.AppTestBase;
import com.bridelor.R;
import com.d2d.model.UserAddress;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The D2D home screen, its profile form and the request tabs. */
public class D2dTest extends AppTestBase {

    /**
     * Puts 18.521, 73.857 under the extra_location key. Each call builds a new activity, so each
     * call is a fresh launch.
     */
    private HomeScreen open() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.521);
        here.setLongitude(73.857);
        return Robolectric.buildActivity(HomeScreen.class, new Intent().putExtra("extra_location", here)).setup().get();
    }

    private static Fragment shown(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Returns false while the container holds another fragment or the home fragment has no view
     * yet, so it can be polled before the tabs exist. It returns true only for exactly two tabs in
     * this order.
     */
    private static boolean showsTabs(HomeScreen home) {
        if (!(shown(home) instanceof HomeFragment) || shown(home).getView() == null) {
            return false;
        }
        TabLayout tabs = shown(home).getView().findViewById(R.id.tab_layout);
        return tabs.getTabCount() == 2 && "Request history".equals(tabs.getTabAt(0).getText().toString())
                && "Add Request".equals(tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void savesTheProfileThenShowsTheRequestTabs() throws Exception {
        // The home screen starts with a stored user id, and the assertion below expects the form
        // for a new user.
        prefs.edit().putString("user_id", "1").commit();
        HomeScreen home = open();
        // The profile check shows a dialog, and the test moves on once that dialog is no longer
        // showing.
        waitFor("profile check", () -> !ShadowDialog.getLatestDialog().isShowing());
        UserInfoFragment info = (UserInfoFragment) shown(home);
        assertTrue("a new user's form opens for editing", info.et_username.isEnabled());
        View form = info.getView();
        type(form, R.id.et_username, "Asha Kulkarni");
        type(form, R.id.et_mobile, "9876543210");
        type(form, R.id.et_address1, "12, Sai Kripa");
        type(form, R.id.et_address2, "FC Road");
        type(form, R.id.et_city, "Pune");
        type(form, R.id.et_pincode, "411004");
        type(form, R.id.et_state, "Maharashtra");
        // One number without a comma-separated longitude, so the submit below is refused with the
        // GPS message.
        type(form, R.id.et_gps, "18.521");
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals("Please wait till gps location is filled", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_gps, "18.521, 73.857");
        idle(); // Butter Knife takes the next tap only after the main thread has run
        form.findViewById(R.id.bt_submit).performClick();
        waitFor("saving", () -> "Your profile is saved".equals(ShadowToast.getTextOfLatestToast()));

        // next time the saved profile comes back from the server, is kept, and the tabs show
        HomeScreen again = open();
        waitFor("request tabs", () -> showsTabs(again));
        // The kept profile is JSON and is read back through stored().
        assertEquals("Asha Kulkarni", stored(prefs.getString("key_userInfo", "")).getUserName());
        // and with it kept, the tabs show at once
        HomeScreen third = open();
        // No wait is needed, because the profile is already in prefs from the launch before.
        assertTrue(showsTabs(third));

        // the profile from the tabs opens read-only; back first leaves editing, then the profile
        shown(third).getView().findViewById(R.id.im_profile).performClick();
        // Opening the profile also goes through a dialog, which must close before the form is
        // read.
        waitFor("profile", () -> !ShadowDialog.getLatestDialog().isShowing());
        UserInfoFragment profile = (UserInfoFragment) shown(third);
        assertEquals("Pune", profile.et_city.getText().toString());
        assertFalse(profile.et_city.isEnabled());
        profile.getView().findViewById(R.id.im_profile_edit).performClick();
        idle();
        assertTrue(profile.et_city.isEnabled());
        profile.getView().findViewById(R.id.img_back).performClick();
        idle();
        assertFalse(profile.et_city.isEnabled());
        profile.getView().findViewById(R.id.img_back).performClick();
        idle();
        assertTrue(shown(third) instanceof HomeFragment);
    }

    private static UserAddress stored(String json) {
        return new com.google.gson.Gson().fromJson(json, UserAddress.class);
    }

    @Test
    public void validateNamesTheFirstMissingField() {
        // Nine messages in field order; latitude and longitude share the GPS message.
        String[] messages = {"Please enter your name", "Please enter your phone number",
                "Please enter your House Number/Name", "Please enter your address", "Please enter your City",
                "Please enter your cities pincode", "Please enter your state name",
                "Please wait till gps location is filled", "Please wait till gps location is filled"};
        for (int missing = 0; missing < messages.length; missing++) {
            String[] v = {"Asha", "9876543210", "12", "FC Road", "Pune", "411004", "Maharashtra", "18.5", "73.8"};
            // Even positions get an empty string and odd ones get null, so both kinds of missing
            // value are checked. For example, missing=1 sets the mobile number to null and
            // missing=8 sets the longitude to "".
            v[missing] = missing % 2 == 0 ? "" : null;
            UserAddress address = new UserAddress();
            address.setUserName(v[0]);
            address.setMobileNo(v[1]);
            address.setHouseNoName(v[2]);
            address.setAddress(v[3]);
            address.setCity(v[4]);
            address.setPincode(v[5]);
            address.setState(v[6]);
            address.setLatitude(v[7]);
            address.setLongitude(v[8]);
            // Every other field is filled, so the message names exactly the blanked field.
            assertEquals(messages[missing], UserInfoFragment.validate(address));
            // Only on the first pass was the name the sole blank field, so restoring it fills all
            // nine fields. A null route number must still give "".
            if (missing == 0) {
                address.setUserName("Asha");
                address.setRouteNo(null);
                assertEquals("route and order numbers are not needed", "", UserInfoFragment.validate(address));
            }
        }
    }
}
