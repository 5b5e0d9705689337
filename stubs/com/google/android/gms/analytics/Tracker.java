/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics in Google Play
 * services), which is not available here: there is nowhere to send hits to, so they are kept, in
 * the order sent (getSentHits).
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker() {
    }

    public synchronized void send(Map<String, String> params) {
        sentHits.add(new HashMap<>(params));
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
