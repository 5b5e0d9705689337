package com.bridelor;

/**
 * A {@link Runnable} that resizes the image which is shown in ActivityMarkPoints.
 */
final class ImageResizeRunnable implements Runnable {
    private ActivityMarkPoints activity;

    ImageResizeRunnable(ActivityMarkPoints activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Width is height divided by 1.4, so 700 px tall gives 500 px wide. The height must
        // already be measured.
        double width = activity.imageView.getHeight();
        width = width / 1.4;
        activity.imageView.getLayoutParams().width = (int) width;
        // Needed so the changed width takes effect.
        activity.imageView.requestLayout();
    }
}
