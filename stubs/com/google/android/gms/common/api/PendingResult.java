/*
 * Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services), which is
 * not available here. The stand-in's calls finish at once, so the result is known when it is
 * made; setResultCallback delivers it on the main looper, as Play services does.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
