/*
 * Runnable posted by SplashPermissionHandler that, once its delay ends, sends the splash screen to
 * login through goToLogin.
 */
package com.bridelor;

final class DelayedLoginTask implements Runnable {
    private SplashPermissionHandler handler;

    DelayedLoginTask(SplashPermissionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.screen.goToLogin();
    }
}
