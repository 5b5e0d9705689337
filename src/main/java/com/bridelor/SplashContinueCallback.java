/*
 * Outcome handler for the splash screen: result 0 continues to login, and any other result
 * finishes the splash screen.
 */
package com.bridelor;

final class SplashContinueCallback implements ResultCallback {
    private ActivitySplashScreen screen;

    SplashContinueCallback(ActivitySplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onResult(int result) {
        if (result == 0) {
            screen.goToLogin();
            return;
        }
        screen.finish();
    }
}
