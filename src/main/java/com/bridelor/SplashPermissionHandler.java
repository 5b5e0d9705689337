/*
 * Splash-screen permission outcome: result 0 schedules the move to login after a short delay, and
 * any other result finishes the screen.
 */
package com.bridelor;

import android.os.Handler;

final class SplashPermissionHandler implements ResultCallback {
    final ActivitySplashScreen screen;

    SplashPermissionHandler(ActivitySplashScreen activity) {
        this.screen = activity;
    }

    @Override
    public final void onResult(int result) {
        if (result == 0) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. Login starts about one second later.
            new Handler().postDelayed(new DelayedLoginTask(this), 1000);
            return;
        }
        screen.finish();
    }
}
