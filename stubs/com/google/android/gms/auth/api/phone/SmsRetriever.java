/*
 * Stand-in for com.google.android.gms.auth.api.phone.SmsRetriever (Google Play services SMS
 * Retriever), which is not available here. The constants are the real ones: the retrieved SMS
 * comes as a broadcast with SMS_RETRIEVED_ACTION, EXTRA_STATUS (a common.api.Status) and
 * EXTRA_SMS_MESSAGE (the text); here a test or the start runner sends that broadcast.
 */
package com.google.android.gms.auth.api.phone;

import android.app.Activity;
import android.content.Context;

public final class SmsRetriever {

    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }

    public static SmsRetrieverClient getClient(Activity activity) {
        return new SmsRetrieverClient(activity);
    }
}
