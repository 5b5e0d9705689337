/*
 * Stand-in for com.google.android.gms.tasks.Tasks (Google Play services Tasks API), which is not
 * available here: makes the completed Tasks the other stand-ins hand back.
 */
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<TResult>(null, e);
    }
}
