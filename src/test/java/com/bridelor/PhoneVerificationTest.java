/*
 * Drives the phone-verification screen through Robolectric against the service's SMS outbox. It
 * covers three flows: an OTP delivered by the SMS Retriever broadcast, refusals of a bad number or
 * a wrong code, and the 30-second resend countdown. Each test stores user id "1" before building
 * the activity. It then requests an OTP and waits on the main looper until the async answer shows
 * in the UI, because the service replies asynchronously.
 */
package com.bridelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Phone verification (ActivitySMS) against the stand-in service's SMS outbox. */
public class PhoneVerificationTest extends AppTestBase {

    /**
     * Ten digits, the length the screen accepts; the five-digit "12345" below is refused.
     */
    private static final String NUMBER = "9876543210";

    @Test
    public void otpFromSmsRetrieverVerifiesAndOpensDemoVideo() throws Exception {
        ActivitySMS sms = openWithOtpRequested(NUMBER);
        assertEquals("We've sent an SMS with an activation code\nto: " + NUMBER, sms.messageView.getText().toString());
        // Reads the code the service issued for this number, so the test never hardcodes an OTP.
        String otp = service.lastOtp(NUMBER);

        // the SMS Retriever hands the phone's SMS to the app
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + otp + " is your BrideLor code\nFA+9qCX9VSu"));
        // Finishing marks that the OTP was extracted from the broadcast text and accepted by the
        // service.
        waitFor("verification", sms::isFinishing);
        assertEquals(otp, sms.otpInput.getText().toString());
        assertEquals(DemoVideoActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Your phone number is verified."));
        assertEquals(NUMBER, prefs.getString("key_mobile_number", ""));
        assertTrue(prefs.getBoolean("key_isLoggedIn", false));
        // After success the cached OTP in the SMSClient prefs is reset to an empty string rather
        // than removed.
        assertEquals("", app.getSharedPreferences("SMSClient", Context.MODE_PRIVATE).getString("key_otp", null));

        // the next start (login passes no extra): the verified user goes on to the main screen
        ActivitySMS returning = Robolectric.buildActivity(ActivitySMS.class).setup().get();
        // With no extra and a verified user stored, the activity forwards straight to
        // TabHostActivity and finishes itself.
        assertEquals(TabHostActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(returning.isFinishing());
        // a new sign-in is verified again
        Intent signedIn = new Intent(app, ActivitySMS.class).putExtra(Intent.EXTRA_TEXT, "JustLoggedIn");
        // The "JustLoggedIn" extra forces verification again, so the screen stays open and starts
        // nothing.
        assertFalse(Robolectric.buildActivity(ActivitySMS.class, signedIn).setup().get().isFinishing());
        assertNull(nextScreen());
    }

    @Test
    public void refusedNumberOrCodeShowsTheServersMessage() throws Exception {
        ActivitySMS sms = open();
        type(sms, R.id.inputMobile, "12345");
        sms.findViewById(R.id.btn_request_sms).performClick();
        // The request button is enabled again once the server's answer is handled, which is the
        // signal to check the toast.
        waitFor("request answer", () -> sms.requestButton.isEnabled());
        assertEquals("Please enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        // The pager stays on the number page (item 0) when the request is refused.
        assertEquals(0, sms.viewPager.getCurrentItem());

        requestOtp(sms, NUMBER);
        // Picks a six-digit code that always differs from the issued one: if the OTP is 111111,
        // 222222 is typed instead.
        String wrong = service.lastOtp(NUMBER).equals("111111") ? "222222" : "111111";
        type(sms, R.id.inputOtp, wrong);
        sms.findViewById(R.id.btn_verify_otp).performClick();
        waitFor("verification answer", () -> ShadowToast.showedToast("The verification code is not correct"));
        // After a failed check the stored number reads "0" and the user is not logged in.
        assertEquals("0", prefs.getString("key_mobile_number", ""));
        assertFalse(prefs.getBoolean("key_isLoggedIn", false));
        assertFalse(sms.isFinishing());
    }

    @Test
    public void resendAfterThirtySeconds() throws Exception {
        ActivitySMS sms = openWithOtpRequested(NUMBER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(sms.resendCodeView.isEnabled());
        // Ten of thirty seconds have passed, so the label shows 20 or 19 depending on when the
        // countdown ticks.
        assertTrue(sms.resendCodeView.getText().toString().matches("Resend in (19|20) sec"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(sms.resendCodeView.isEnabled());
        assertEquals("Resend", sms.resendCodeView.getText().toString());
        sms.resendCodeView.performClick();
        // Resending makes a new request, and the countdown restarts from 30.
        waitFor("second OTP request", () -> !sms.resendCodeView.isEnabled());
        assertTrue(sms.resendCodeView.getText().toString().matches("Resend in (29|30) sec"));
    }

    /** ActivitySMS for the seeded volunteer (user 1 on the stand-in service). */
    private ActivitySMS open() {
        prefs.edit().putString("user_id", "1").commit();
        return Robolectric.buildActivity(ActivitySMS.class).setup().get();
    }

    private ActivitySMS openWithOtpRequested(String number) throws InterruptedException {
        ActivitySMS sms = open();
        requestOtp(sms, number);
        return sms;
    }

    private void requestOtp(ActivitySMS sms, String number) throws InterruptedException {
        type(sms, R.id.inputMobile, number);
        sms.findViewById(R.id.btn_request_sms).performClick();
        // Page 1 of the pager is the OTP-entry page, shown only after the service accepts the
        // request.
        waitFor("OTP request", () -> sms.viewPager.getCurrentItem() == 1);
        assertTrue(service.lastOtp(number) != null);
    }

    private static void type(ActivitySMS sms, int id, String text) {
        ((EditText) sms.findViewById(id)).setText(text);
    }
}
