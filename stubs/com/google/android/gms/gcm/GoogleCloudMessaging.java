/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Cloud Messaging in Google
 * Play services), which is not available here (nor the GCM service). register() makes the
 * registration id itself, with no network: a digest of the sender ids, the package name and the
 * device's ANDROID_ID, so the same app on the same device always gets the same id.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        StringBuilder source = new StringBuilder();
        for (String senderId : senderIds) {
            source.append(senderId).append(',');
        }
        source.append(context.getPackageName()).append(',')
                .append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return UUID.nameUUIDFromBytes(source.toString().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
