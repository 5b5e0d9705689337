/*
 * Drives the launcher splash and the login screen under Robolectric, checking what each stores in
 * the shared preferences, which screen or service it starts next, and how it reacts to a refused
 * permission, a failed sign-in, or a missing network or GPS. Each test builds the activities
 * itself and plays the system's side by hand: permission results go through
 * onRequestPermissionsResult, the account picker's reply goes through receiveResult in signIn, and
 * the main looper's clock is moved with idle and idleFor. Login needs a push registration id
 * already in the preferences, so the tests that reach the server seed key_registration_id first.
 */
package com.bridelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The launcher splash, then Google sign-in and the server login. */
public class SplashLoginTest extends AppTestBase {

    /**
     * Both location permissions, fine first; the splash's request is checked against the first
     * entry, and the grant and the result arrays cover both.
     */
    private static final String[] LOCATION = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    @Test
    public void splashStoresDeviceIdAsksLocationStartsPushAndOpensLogin() {
        // the process starts on a phone with an ANDROID_ID
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8af3c2d1e5f60718");
        // ANDROID_ID is put before app.onCreate() is called again, and the test expects onCreate
        // to copy it into the device_id preference.
        app.onCreate();
        assertEquals("8af3c2d1e5f60718", prefs.getString("device_id", ""));

        // setup() runs create, start and resume; by the time it returns, the splash is expected to
        // have started the push service and asked for location with request code 12.
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        assertEquals("com.bridelor.services.MessageReceivingService",
                shadowOf(app).peekNextStartedService().getComponent().getClassName());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(12, request.requestCode);
        assertEquals(LOCATION[0], request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(LOCATION);
        // The two zeros are PERMISSION_GRANTED for both entries; grantPermissions just before
        // makes the app's own permission checks agree with the results passed here.
        splash.onRequestPermissionsResult(12, LOCATION, new int[]{0, 0});
        // Advancing the main looper's clock by one second lets any delayed step in the splash run
        // before the next started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ActivityLogin.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingLocationExplainsThenEndsTheApp() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // refused once: the rationale; OK asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        // -1 is PERMISSION_DENIED; with the rationale flag set, the splash is expected to show its
        // explanation dialog rather than end.
        splash.onRequestPermissionsResult(12, LOCATION, new int[]{-1, -1});
        // The rationale is an androidx AlertDialog, so it is cast to that type and not read
        // through ShadowAlertDialog, which tracks the platform dialog.
        androidx.appcompat.app.AlertDialog rationale = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The startup request is kept so the test can tell that a new request object follows the
        // OK tap.
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
        assertEquals(12, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertFalse(splash.isFinishing());
        // refused again: CANCEL on the rationale ends the app without login
        splash.onRequestPermissionsResult(12, LOCATION, new int[]{-1, -1});
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(nextScreen());

        // refused for good ("don't ask again"): the app ends at once
        ActivitySplashScreen again = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // With no rationale to show, the denial counts as permanent; the splash is expected to
        // finish without any dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], false);
        again.onRequestPermissionsResult(12, LOCATION, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(again.isFinishing());
        // A null nextScreen() means no activity was started, so login never opens.
        assertNull(nextScreen());
    }

    @Test
    public void googleSignInLogsInOnServerAndOpensPhoneVerification() throws Exception {
        // push registration has stored its id (the splash starts it)
        prefs.edit().putString("key_registration_id", "3f1c9e0b7a").commit();
        // The registration id is already stored, so opening login shows no dialog, as the next
        // assertion confirms.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());

        // The server's reply comes later than the tap, so the test waits on login::isFinishing
        // instead of checking at once.
        signIn(login, "104857600123456789012");
        waitFor("server login", login::isFinishing);
        Intent next = nextScreen();
        assertEquals(ActivitySMS.class.getName(), next.getComponent().getClassName());
        assertEquals("JustLoggedIn", next.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(login.isFinishing());
        assertFalse(login.loginProgressDialog.isShowing());
        // the seeded volunteer is user 1, so this new account is user 2
        assertEquals("2", prefs.getString("user_id", ""));
        assertTrue(prefs.getBoolean("key_isGplusLogIn", false));
        // The first tracked hit is an analytics event; its &ec and &ea parameters carry the
        // category Login and the action Successful.
        Map<String, String> hit = ((SwachhApplication) app).getDefaultTracker().getSentHits().get(0);
        assertEquals("Login", hit.get("&ec"));
        assertEquals("Successful", hit.get("&ea"));

        // the next start skips login
        ActivityLogin returning = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The stored login makes a fresh login screen forward straight to phone verification and
        // finish during setup.
        assertEquals(ActivitySMS.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(returning.isFinishing());
    }

    @Test
    public void loginFailuresLeaveTheUserOnLogin() throws Exception {
        // push registration has no id yet: the progress closes and the registration starts again
        ActivityLogin early = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Without key_registration_id, login is expected to stop before any server call, show the
        // error toast and start the push service again.
        signIn(early, "104857600123456789012");
        assertFalse(early.loginProgressDialog.isShowing());
        assertEquals("There seems to be an error while logging in. Please try again!", ShadowToast.getTextOfLatestToast());
        assertEquals("com.bridelor.services.MessageReceivingService", shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Seeding the id lets the later attempts get past that check to the picker result and the
        // server.
        prefs.edit().putString("key_registration_id", "3f1c9e0b7a").commit();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // the account picker is cancelled
        signIn(login, null);
        // signIn with null returns RESULT_OK with an empty intent, and login answers it with the
        // same error toast.
        assertEquals("There seems to be an error while logging in. Please try again!", ShadowToast.getTextOfLatestToast());
        // the server can't be reached: the progress closes, nothing opens
        service.stop();
        signIn(login, "104857600123456789012");
        // The progress dialog is still open right after the tap because the request to the stopped
        // service has not failed yet; the wait below covers the failure.
        assertTrue(login.loginProgressDialog.isShowing());
        waitFor("login error", () -> !login.loginProgressDialog.isShowing());
        assertNull(nextScreen());
        assertFalse(login.isFinishing());
        // The empty user_id and the false flag show that a failed login stores nothing.
        assertEquals("", prefs.getString("user_id", ""));
        assertFalse(prefs.getBoolean("key_isGplusLogIn", false));
    }

    @Test
    public void loginWarnsWhenOfflineOrGpsOff() {
        // A null active network makes the device look offline; with GPS also off, login opens two
        // dialogs when it is created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();

        // the GPS dialog (shown last): Settings opens the location settings
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.direction_alert), shadowOf(gps).getMessage().toString());
        // The positive button is expected to start the location settings screen for a result.
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS",
                shadowOf(login).getNextStartedActivityForResult().intent.getAction());

        // the offline dialog; sign-in is refused while offline
        AlertDialog offline = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);
        // getShownDialogs keeps the order in which dialogs were shown, so index 0 is the offline
        // dialog, opened before the GPS one.
        assertEquals(app.getString(R.string.err_network_failure_title), shadowOf(offline).getTitle().toString());
        // While offline, the sign-in tap starts no account picker.
        login.findViewById(R.id.login_img_gplus).performClick();
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        // Cancel on the GPS dialog closes login
        ActivityLogin second = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // A fresh login offers the same GPS dialog again, and its negative button finishes the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(second.isFinishing());
    }

    /** Taps Google sign-in and answers the account picker with this account id (null: cancelled). */
    private static void signIn(ActivityLogin login, String accountId) {
        // The tap starts the picker for a result; its intent is kept so receiveResult can match
        // the reply to that request.
        login.findViewById(R.id.login_img_gplus).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        Intent account = new Intent();
        // Without an id, the reply carries no extras, which is how a cancelled pick is modelled
        // here.
        if (accountId != null) {
            account.putExtra("id", accountId).putExtra("email", "asha.kulkarni@mail.example")
                    .putExtra("display_name", "Asha Kulkarni");
        }
        // Every reply is RESULT_OK; cancelling is expressed only by the empty intent.
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, account);
    }
}
