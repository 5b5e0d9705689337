/*
 * Opens the main screen for a signed-in user and walks the toolbar menu's Help, Partners, Contact,
 * Share and Version rows, checking the screen, intent or dialog each one leads to. tapMenu finds a
 * row by its text in the popup's window, taps it and returns the activity intent the main screen
 * started. open asserts that intent names the expected class before building that activity, so a
 * wrong target fails early.
 */
package com.bridelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Help / Partners web page, Contact screen, Share app and Version from the main screen's menu. */
public class HelpContactTest extends AppTestBase {

    private TabHostActivity start() {
        // Both flags are committed before the main screen is created, so it starts signed in with
        // the location popup already marked as shown.
        prefs.edit().putString("user_id", "1").putBoolean("key_isLocationPopupShown", true).commit();
        return openMainScreen(null);
    }

    /** Opens the menu popup, taps the row with this label and returns the activity it started. */
    private static Intent tapMenu(TabHostActivity main, String label) {
        main.findViewById(R.id.menuExtras).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, and the
        // first match is tapped; with no match get(0) throws.
        menu.getWindow().getDecorView().findViewsWithText(rows, label, View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        assertFalse(menu.isShowing());
        // This takes the started intent off the queue; for Version no activity starts and the
        // result is ignored.
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails if the menu row started some other activity than the one about to be built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void helpPartnersContactShareAndVersion() throws Exception {
        TabHostActivity main = start();
        idle();

        ActivityHelp help = open(ActivityHelp.class, tapMenu(main, "Help"));
        assertEquals("Help", ((TextView) help.findViewById(R.id.title)).getText().toString());
        WebView page = help.findViewById(R.id.webview);
        assertEquals("http://www.appsite.example/help.html", shadowOf(page).getLastLoadedUrl());
        // No page really loads under the test, so the progress callback is called by hand at 100
        // to see the progress bar hidden.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, help.findViewById(R.id.progressBar).getVisibility());
        help.findViewById(R.id.img_back).performClick();
        assertTrue(help.isFinishing());

        ActivityHelp partners = open(ActivityHelp.class, tapMenu(main, "Partners"));
        assertEquals("http://www.appsite.example/partners", shadowOf((WebView) partners.findViewById(R.id.webview)).getLastLoadedUrl());

        ActivityContact contact = open(ActivityContact.class, tapMenu(main, "Contact"));
        assertEquals("Contact Us", ((TextView) contact.findViewById(R.id.title)).getText().toString());
        contact.findViewById(R.id.img_back).performClick();
        assertTrue(contact.isFinishing());

        // Share wraps the SEND intent in a chooser, and the app's link ends the shared text.
        Intent chooser = tapMenu(main, "Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.appsite.example/app"));

        // Version starts no activity; its answer is read from the AlertDialog it shows.
        tapMenu(main, "Version");
        AlertDialog version = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App version is 1.0", ((TextView) version.findViewById(android.R.id.message)).getText().toString());
    }
}
