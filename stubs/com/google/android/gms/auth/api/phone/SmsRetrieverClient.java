/*
 * Stand-in for com.google.android.gms.auth.api.phone.SmsRetrieverClient (Google Play services SMS
 * Retriever), which is not available here. Starting the retriever always succeeds; the SMS itself
 * arrives as the SmsRetriever.SMS_RETRIEVED_ACTION broadcast, sent by whoever plays the phone.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    SmsRetrieverClient(Context context) {
    }

    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
