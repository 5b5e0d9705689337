/*
 * Drives the gallery screen of a place under Robolectric and checks what it shows and starts.
 * Three areas are covered: the pager and the shared collage, the hidden views for an unknown
 * place, and the rate and reopen dialogs with their toasts and the feedback text the test service
 * keeps. Every test builds the screen through open, which writes the user and place into
 * preferences, starts the activity and waits for its loading dialog to close. The rate and reopen
 * test runs as one sequence: later steps reuse the same place 1003, the gallery already built and
 * the user id changed near its end.
 */
package com.bridelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridelor.dialog.RateDialog;
import com.bridelor.dialog.ReopenDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The gallery of a place; the rate and reopen dialogs it opens. */
public class GalleryTest extends AppTestBase {

    /**
     * The place id goes only into the preferences, never into the intent; the intent carries the
     * icon, place type, description and three feedback options that the rate dialog's spinner is
     * built from.
     */
    private ActivityGallery open(String placeId, String icon, String placeType) throws InterruptedException {
        // commit() writes synchronously, so the values are stored before the activity is created
        // and reads them.
        prefs.edit().putString("user_id", "1").putString("key_pointId", placeId).commit();
        Intent intent = new Intent(app, ActivityGallery.class).putExtra("icon", icon)
                .putExtra("place_type", placeType).putExtra("description", "Not a public place")
                .putStringArrayListExtra("feedback_opt", new ArrayList<>(Arrays.asList("Area is not cleaned properly",
                        "Garbage is dumped again", "Only a part of the area is cleaned")));
        // setup() takes the activity through create, start and resume and makes it visible, so
        // click handlers and views are ready when this returns.
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        // Content is loaded behind the loading dialog; tests only look at the screen once it has
        // gone.
        waitFor("gallery", () -> !gallery.loadingDialog.isShowing());
        return gallery;
    }

    @Test
    public void showsTheLastFivePhotosAndSharesTheCollage() throws Exception {
        // Five clean marks on place 1001 give the five pages asserted below and the "last 5"
        // toast.
        for (int i = 0; i < 5; i++) {
            service.markClean("1001");
        }
        ActivityGallery gallery = open("1001", "closed", "clean");
        // The share text view appears only after the photos are in, so it is awaited before
        // anything is checked.
        waitFor("share text", () -> gallery.messageView.isShown());

        assertEquals(5, gallery.viewPager.getAdapter().getCount());
        assertEquals("Showing last 5 images only", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.messageView.getText().toString().contains("for cleaning Shivajinagar bus stand"));
        // The first page's title is checked within a time limit, as its photo and caption arrive
        // after the pager is filled.
        waitInTime("first photo", () -> ((TextView) gallery.viewPager.getChildAt(0).findViewById(R.id.title))
                .getText().toString().startsWith("AFTER ("));

        // Tapping this button sends a SEND intent addressed to the package checked below, with the
        // collage as its stream.
        gallery.findViewById(R.id.twitter).performClick();
        waitFor("share", () -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.twitter.android", share.getPackage());
        // The stream is a content URI for the collage, and the next line checks the same file
        // under the app's files directory is not empty.
        assertEquals("content://com.bridelor/images/collage.png", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new File(app.getFilesDir(), "images/collage.png").length() > 0);
    }

    @Test
    public void unknownPlaceHidesThePagerAndTheMessageBar() throws Exception {
        // An id the service does not know, with empty icon and type, leaves nothing to page
        // through.
        ActivityGallery gallery = open("999", "", "");
        // Pending main-thread work runs first, so the visibility checks see the final state.
        idle();
        assertEquals(View.GONE, gallery.viewPager.getVisibility());
        assertEquals(View.GONE, gallery.notificationLayout.getVisibility());
    }

    @Test
    public void rateAndReopenDialogs() throws Exception {
        ActivityGallery gallery = open("1003", "closed", "clean");
        // a cleaned place offers feedback, not reopening
        View feedback = gallery.findViewById(R.id.feedback);
        // isShown is true only if the view and all its ancestors are visible, so these two checks
        // show which of the two buttons the place type leaves on screen.
        assertTrue(feedback.isShown());
        assertFalse(gallery.findViewById(R.id.reopen).isShown());

        // the X closes the rate dialog
        feedback.performClick();
        // Each tap on feedback shows a new RateDialog, and the latest shown dialog is the one just
        // opened.
        RateDialog closed = (RateDialog) ShadowDialog.getLatestDialog();
        closed.findViewById(R.id.cancel).performClick();
        assertFalse(closed.isShowing());

        feedback.performClick();
        // A fresh dialog is taken for the happy path, since the previous one was closed by its X.
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.happy).performClick();
        waitFor("rating", () -> !rate.isShowing());
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());

        feedback.performClick();
        RateDialog unhappy = (RateDialog) ShadowDialog.getLatestDialog();
        unhappy.findViewById(R.id.sad).performClick();
        // The reason spinner only appears after the sad face is chosen.
        Spinner reasons = unhappy.findViewById(R.id.spinner);
        assertTrue(reasons.isShown());
        // The spinner holds one entry ahead of the three options from the intent, so position 2 is
        // the second option, "Garbage is dumped again", and position 4 is the custom entry after
        // them.
        reasons.setSelection(4); // Custom reason
        // Spinner selection reaches its listener through the main looper, so it is idled before
        // submitting.
        idle();
        unhappy.findViewById(R.id.submit).performClick();
        // A custom reason with nothing typed is refused with a toast and the dialog stays open.
        assertEquals("Enter a reason to proceed", ShadowToast.getTextOfLatestToast());
        reasons.setSelection(2);
        idle();
        unhappy.findViewById(R.id.submit).performClick();
        waitFor("reason sent", () -> !unhappy.isShowing());
        assertEquals("Thanks, your reason is noted", ShadowToast.getTextOfLatestToast());
        // The option's text, not its position, is what reaches the service as feedback.
        assertEquals("Garbage is dumped again", service.lastFeedbackText("1003"));
        // with no reasons to pick from, the reason is typed
        RateDialog noReasons = new RateDialog(gallery, "1", "1003", new ArrayList<>());
        noReasons.show();
        noReasons.findViewById(R.id.sad).performClick();
        assertTrue(noReasons.findViewById(R.id.submit).isShown());
        ((EditText) noReasons.findViewById(R.id.comments)).setText("Bins are overflowing");
        noReasons.findViewById(R.id.submit).performClick();
        waitFor("typed reason sent", () -> !noReasons.isShowing());
        assertEquals("Bins are overflowing", service.lastFeedbackText("1003"));

        // an open place offers reopening
        ActivityGallery openPlace = open("1003", "open", "dirty");
        View reopenButton = openPlace.findViewById(R.id.reopen);
        assertTrue(reopenButton.isShown());
        assertFalse(openPlace.findViewById(R.id.feedback).isShown());
        reopenButton.performClick();
        ReopenDialog reopen = (ReopenDialog) ShadowDialog.getLatestDialog();
        // The dialog prefixes the intent's description with "Reason: ".
        assertEquals("Reason: Not a public place", ((TextView) reopen.findViewById(R.id.description)).getText().toString());
        View open = reopen.findViewById(R.id.open);
        // The open choice is made with a raw touch-down event at (1, 1) rather than a click,
        // reaching the view's touch handling.
        open.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        reopen.findViewById(R.id.submit).performClick();
        // With no comment the submit shows no confirmation: the reopen dialog is still the latest
        // dialog.
        assertSame("no confirmation without a comment", reopen, ShadowDialog.getLatestDialog());
        ((EditText) reopen.findViewById(R.id.comments)).setText("Still dirty near gate #2 & the drain");
        reopen.findViewById(R.id.submit).performClick();
        confirm("Are you sure you want to open the issue again?");
        waitFor("reopening", () -> !reopen.isShowing());
        assertEquals("We have successfully taken your inputs", ShadowToast.getTextOfLatestToast());
        assertEquals("Still dirty near gate #2 & the drain", service.lastFeedbackText("1003"));

        // Changing the stored user after the dialog was set up makes the close request come from
        // someone other than the reporter, which ends in the error toast.
        prefs.edit().putString("user_id", "7").commit(); // not the reporter
        reopenButton.performClick();
        ReopenDialog close = (ReopenDialog) ShadowDialog.getLatestDialog();
        close.findViewById(R.id.close).performClick();
        confirm("Are you sure you want to close the issue?");
        waitFor("closing", () -> !close.isShowing());
        assertEquals("Got error. Please try again!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks the latest dialog's message and presses its positive button; the confirmation must be
     * the last dialog shown.
     */
    private static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
