/*
 * Checks the rating prompt by running AppRater against a Robolectric activity's shared
 * preferences, which every new AppRater reads, so a fresh instance stands for a later launch. The
 * private prompt rule and the private dialog method are reached through reflection. A shown dialog
 * is fetched from ShadowDialog and its buttons are clicked. The outcome is read back from the same
 * preferences, or from the intent the activity started next.
 */
package com.bridelor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.bridelor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The app rater prompt. Whether the phone is online is a DNS lookup of google.com, which
 * this host can't be made to answer, so the prompt's rule and its dialog are reached by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private Activity activity;
    private SharedPreferences state;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        state = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Looks up a no-argument method declared on AppRater itself, not an inherited one. A renamed
     * method, or one that takes arguments, fails here at run time with NoSuchMethodException
     * rather than at compile time.
     */
    private static Object call(AppRater rater, String method) throws Exception {
        Method m = AppRater.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(rater);
    }

    private static boolean prompts(AppRater rater) throws Exception {
        return (Boolean) call(rater, "shouldPromptForRating");
    }

    /**
     * Relies on showRateDialog showing its dialog before it returns, since getLatestDialog hands
     * back only the most recently shown dialog.
     */
    private Dialog show(AppRater rater) throws Exception {
        call(rater, "showRateDialog");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void promptsAfterAUseAndAnEventUntilTheUserSaysNoThanks() throws Exception {
        AppRater rater = new AppRater(activity);
        rater.onAppStart(true);
        assertFalse("no significant event yet", prompts(rater));
        rater.onSignificantEvent(true);
        assertTrue(prompts(rater));

        // A second AppRater on the same activity reads the counts the first one saved, which makes
        // it the next launch.
        AppRater nextLaunch = new AppRater(activity);
        nextLaunch.onAppResume(true);
        // One use from onAppStart plus one from onAppResume gives 2.
        assertEquals(2, state.getInt("APPIRATER_USE_COUNT", 0));
        Dialog dialog = show(nextLaunch);
        assertTrue(((TextView) dialog.findViewById(R.id.appirater_message_area)).getText().toString()
                .startsWith("If you enjoy using BrideLor, would you mind"));
        assertEquals("Rate BrideLor", ((TextView) dialog.findViewById(R.id.appirater_rate_button)).getText().toString());
        // The cancel button both closes the dialog and stores the refusal, which the fresh
        // AppRater below reads back.
        dialog.findViewById(R.id.appirater_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prompts(new AppRater(activity)));
    }

    @Test
    public void remindLaterWaitsADayAndRateNowOpensTheStore() throws Exception {
        AppRater rater = new AppRater(activity);
        rater.onAppStart(true);
        rater.onSignificantEvent(true);
        show(rater).findViewById(R.id.appirater_rate_later_button).performClick();
        assertFalse(prompts(new AppRater(activity)));
        // The reminder date is moved 25 hours into the past (25 * 3600 * 1000 = 90,000,000 ms),
        // which is past the one-day wait.
        state.edit().putLong("APPIRATER_REMINDER_REQUEST_DATE", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        AppRater dayLater = new AppRater(activity);
        assertTrue(prompts(dayLater));

        show(dayLater).findViewById(R.id.appirater_rate_button).performClick();
        // The rate button starts an activity on the app's market URI; the shadow hands back that
        // intent.
        assertEquals("market://details?id=com.bridelor", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(prompts(new AppRater(activity)));
    }

    @Test
    public void aNewVersionStartsCountingAgain() throws Exception {
        // Stores state from an older version 0: both counts are already at 9 and the user has
        // declined.
        state.edit().putLong("APPIRATER_FIRST_USE_DATE", 1L).putInt("APPIRATER_CURRENT_VERSION", 0)
                .putInt("APPIRATER_USE_COUNT", 9).putInt("APPIRATER_SIG_EVENT_COUNT", 9)
                .putBoolean("APPIRATER_DECLINED_TO_RATE", true).commit();
        // a push before the new version's first launch counts an event, and asks nothing yet
        AppRater push = new AppRater(activity);
        push.onSignificantEvent(true);
        assertFalse(prompts(push));
        AppRater launch = new AppRater(activity);
        launch.onAppStart(true);
        // Starting a version not yet recorded resets the use count, so 9 becomes 1.
        assertEquals(1, state.getInt("APPIRATER_USE_COUNT", 0));
        assertTrue("declining applied to the old version only", prompts(launch));
    }
}
