/*
 * Result handler for the version fetch: a successful reply is saved to preferences and reported as
 * 0, and a network error is logged and reported as 1.
 */
package com.bridelor;

import android.util.Log;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

final class VersionFetchCallback implements ApiCallback {
    private BaseActivity activity;
    private ResultCallback callback;

    VersionFetchCallback(BaseActivity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String response) {
        Log.e("BaseActivity", "fetchVersion-onSuccess-" + response);
        // The raw response body is stored unparsed under key_version.
        activity.setStringPref("key_version", response);
        callback.onResult(0);
    }

    @Override
    public final void onError(VolleyError error) {
        Log.e("BaseActivity", "fetchVersion-failed-" + error.getMessage());
        callback.onResult(1);
    }
}
