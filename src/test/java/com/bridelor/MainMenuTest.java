/*
 * Covers four areas of the main screen. The demo video screen moves on to the main screen on first
 * run but only closes when opened from the menu. Logout from the menu clears the session and opens
 * login. A newer version on the service opens the update prompt. Finally, checkVersionUpdate is
 * called directly with crafted replies to reach each branch. openMain signs in with a login
 * request, stores the returned user id and flags, opens the main screen and idles the main looper.
 * menu taps a toolbar popup row whose text equals the label exactly.
 */
package com.bridelor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The demo video, logout from the menu and the version check of the main screen. */
public class MainMenuTest extends AppTestBase {

    @Test
    public void demoVideoGoesOnToMainOnFirstRunAndOnlyBackFromMenu() throws Exception {
        DemoVideoActivity demo = Robolectric.buildActivity(DemoVideoActivity.class).setup().get();
        // Tapping the thumbnail hides it, and no toast means nothing was reported as failing.
        demo.thumbImage.performClick();
        idle();
        assertEquals(View.GONE, demo.thumbImage.getVisibility());
        assertNull(ShadowToast.getLatestToast());
        demo.findViewById(R.id.btn_continue).performClick();
        // Opened without an intent, as on first run, continue starts the main screen and finishes
        // the demo.
        assertEquals(TabHostActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(demo.isFinishing());

        TabHostActivity main = openMain();
        menu(main, "Play Demo Video");
        Intent fromMenu = nextScreen();
        assertEquals(DemoVideoActivity.class.getName(), fromMenu.getComponent().getClassName());
        // Built from the menu's intent, the same continue button only finishes, and no further
        // screen is started.
        DemoVideoActivity again = Robolectric.buildActivity(DemoVideoActivity.class, fromMenu).setup().get();
        again.findViewById(R.id.btn_continue).performClick();
        assertTrue(again.isFinishing());
        assertNull(nextScreen());
    }

    @Test
    public void logoutFromMenuSignsOutEverywhereAndOpensLogin() throws Exception {
        TabHostActivity main = openMain();
        menu(main, "Logout");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent login = nextScreen();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TOP, tested as a bit of the flags.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        // Each default is the opposite of the expected value, so these checks pass only if logout
        // stored the values, not if the keys are missing.
        assertFalse(prefs.getBoolean("key_isGplusLogIn", true));
        assertTrue(prefs.getBoolean("key_isLoggedOut", false));
        assertEquals("", prefs.getString("device_id", null));
        // The server's logout answer comes after the local sign-out, so its toast is awaited.
        waitFor("server logout", () -> ShadowToast.showedToast("Logout successfully"));
    }

    @Test
    public void newerServerVersionAsksForTheUpdate() throws Exception {
        // The service will report version 2, not forced, which sets up the update prompt.
        service.setAppVersion(2, false);
        TabHostActivity main = openMain();
        // Other dialogs may be shown first, so the wait holds until the latest one is a showing
        // AlertDialog.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 2 of BrideLor is available. Please update.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("No Thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Intents naming a component are skipped until the implicit VIEW intent for the store page
        // is reached; if none were started the loop would hit null.
        while (store.getComponent() != null) {
            store = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bridelor", store.getDataString());
        // With "" as the default, this passes whether the registration id is absent or stored
        // empty; either way it was not set while the update was pending.
        assertEquals("", prefs.getString("key_registration_id", ""));
    }

    @Test
    public void checkVersionUpdateBranches() {
        // Any screen that offers checkVersionUpdate can host these calls; the contact screen is
        // used without going through the menu.
        ActivityContact screen = Robolectric.buildActivity(ActivityContact.class).setup().get();
        List<Integer> results = new ArrayList<>();

        // an unreadable reply: callback gets 1, nothing starts
        assertFalse(screen.checkVersionUpdate("<html>502</html>", results::add));
        assertEquals(1, (int) results.get(0));
        // peek leaves the queue unchanged, so a null here means no service was started.
        assertNull(shadowOf(app).peekNextStartedService());
        assertNull(ShadowDialog.getLatestDialog());

        // not newer: push registration starts, locate_marker is stored
        assertFalse(screen.checkVersionUpdate(version("1", "0") + ",\"locate_marker\":true}", results::add));
        assertEquals("com.bridelor.services.MessageReceivingService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("key_centerMarker", false));

        // newer, not forced: No Thanks starts push registration
        assertTrue(screen.checkVersionUpdate(version("2", "0") + "}", results::add));
        assertNull(shadowOf(app).peekNextStartedService());
        // No Thanks starts the message service, and getNextStartedService takes it off the queue
        // so later peeks start empty.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("com.bridelor.services.MessageReceivingService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        // newer and forced: Quit ends the screen
        assertTrue(screen.checkVersionUpdate(version("2", "1") + "}", results::add));
        assertEquals("Quit", ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
        // Quitting finishes the screen and starts no push registration.
        assertNull(shadowOf(app).peekNextStartedService());
    }

    /**
     * Returns the reply JSON without its closing brace, so callers can add fields; version("2",
     * "0") + "}" gives a complete object with code "2" and isForced "0".
     */
    private static String version(String code, String forced) {
        return "{\"code\":\"" + code + "\",\"title\":\"Update available\",\"description\":\"New version\",\"isForced\":\"" + forced + "\"";
    }

    /**
     * Shared by the No Thanks and Quit steps.
     */
    private static void clickLatestDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // dialog buttons answer through the main looper; services are left for the test to see
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen for a user signed in with Google and logged in on the service, past the location disclosure. */
    private TabHostActivity openMain() throws Exception {
        // The login request sends the account's email, social id, network name, display name,
        // device id and registration id, and the reply's user.id becomes the stored user_id.
        URL login = new URL("http://www.cleanpoints.example/Webservices/index.php?tag=login&email=asha.kulkarni@mail.example"
                + "&conect_id=104857600123456789012&soc_name=gplus&name=Asha&device_id=8af3c2d1e5f60718&registrationId=3f1c9e0b7a");
        // try-with-resources closes the stream whether or not the JSON parses.
        try (InputStream in = login.openStream()) {
            String userId = new JSONObject(new String(in.readAllBytes(), UTF_8)).getJSONObject("user").getString("id");
            // Marks the Google sign-in and the location popup as done and stores the same device
            // id as the request, the state that logout later clears.
            prefs.edit().putString("user_id", userId).putBoolean("key_isGplusLogIn", true)
                    .putBoolean("key_isLocationPopupShown", true).putString("device_id", "8af3c2d1e5f60718").commit();
        }
        TabHostActivity main = openMainScreen(null);
        // Runs work the main screen posted during startup, such as its version check.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the toolbar menu and taps the row with this label. */
    private static void menu(TabHostActivity main, String label) {
        main.findViewById(R.id.menuExtras).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu rows are the children of share_layout's parent; each one is read as a TextView,
        // so a child of any other type would throw.
        ViewGroup rows = (ViewGroup) menu.findViewById(R.id.share_layout).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
                // Idling lets the row's click handler finish its posted work before the test looks
                // at the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row's text equals the label.
        throw new AssertionError("No menu row " + label);
    }
}
