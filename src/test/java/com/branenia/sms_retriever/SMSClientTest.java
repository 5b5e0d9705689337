/*
 * Robolectric tests of SMSClient. One test covers parseOtp, which pulls a code out of a message's
 * first line. The other covers the "SMSClient" preferences store feeding a started listener.
 * SMS-retrieved broadcasts are sent to the app and the main looper is run, so the client's
 * receiver handles them; received logs each callback as "ok:" or "error:" followed by its text.
 */
package com.branenia.sms_retriever;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The SMS retriever client. */
@RunWith(RobolectricTestRunner.class)
public class SMSClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> received = new ArrayList<>();

    @Test
    public void parseOtpTakesTheLastMatchOfTheFirstLine() {
        // In the second case both numbers match and the later one, 5678, wins. In the third, the
        // first line has no match, so the six digits on the next line are not used and the result
        // is empty.
        assertEquals("482913", SMSClient.parseOtp("<#> 482913 is your BrideLor code\nFA+9qCX9VSu", "[0-9]{4,6}"));
        assertEquals("5678", SMSClient.parseOtp("Code 1234 or 5678\n999999", "\\d+"));
        assertEquals("", SMSClient.parseOtp("No code here\n123456", "[0-9]{4,6}"));
    }

    @Test
    public void storedMessageAndUpdatesReachTheStartedListener() {
        // an SMS that came before the client started is kept and handed on at start
        SMSClient.updateMessage(app, "<#> 482913 is your BrideLor code");
        assertEquals("<#> 482913 is your BrideLor code", stored());
        SMSClient client = new SMSClient(app);
        client.start(listener());
        // The assertion needs no looper run, so start hands on the stored message at once.
        assertEquals("ok:<#> 482913 is your BrideLor code", received.get(0));

        // the retriever's broadcasts: a message, then a timeout (which clears the stored one)
        retrieved(CommonStatusCodes.SUCCESS, "<#> 771204 is your BrideLor code");
        assertEquals("ok:<#> 771204 is your BrideLor code", received.get(1));
        // A TIMEOUT status carries no message, and onError receives the text "timeout".
        retrieved(CommonStatusCodes.TIMEOUT, null);
        assertEquals("error:timeout", received.get(2));
        assertEquals("", stored());

        // once stopped nothing more arrives; clear empties the store
        client.stop();
        SMSClient.updateMessage(app, "<#> 550011 is your BrideLor code");
        // The looper runs so that any pending delivery would happen; the size staying at 3 shows
        // the stopped client got nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, received.size());
        SMSClient.clear(app);
        assertEquals("", stored());
    }

    private void retrieved(int status, String message) {
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(status))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String stored() {
        // Returns null if the key was never written. After a timeout, and after clear, the key
        // holds the empty string rather than being removed.
        return app.getSharedPreferences("SMSClient", Context.MODE_PRIVATE).getString(SMSClient.PREF_KEY_OTP, null);
    }

    private SMSClient.SmsListener listener() {
        return new SMSClient.SmsListener() {
            @Override
            public void onSuccess(String otp) {
                received.add("ok:" + otp);
            }

            @Override
            public void onError(String otp) {
                received.add("error:" + otp);
            }
        };
    }
}
