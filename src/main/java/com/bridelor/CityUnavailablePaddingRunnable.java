/*
 * Pads the map top and bottom by the notification bar's height plus 10 px, posted for status 11,
 * which also shows the tweet button.
 */
package com.bridelor;

final class CityUnavailablePaddingRunnable implements Runnable {
    private CaptureImageFragment fragment;

    CityUnavailablePaddingRunnable(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.map.setPadding(0, fragment.notificationLayout.getHeight() + 10, 0, fragment.notificationLayout.getHeight() + 10);
    }
}
