/*
 * ResultCallback that ignores every result; it is used where a repeated camera permission request
 * needs no follow-up.
 */
package com.bridelor;

final class NoOpResultCallback implements ResultCallback {
    private BaseActivity activity;

    NoOpResultCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onResult(int result) {
    }
}
