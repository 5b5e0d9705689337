/*
 * Page change listener for the SMS screen's ViewPager. All three callbacks are empty, so page
 * changes have no effect here.
 */
package com.bridelor;

import androidx.viewpager.widget.ViewPager;

final class SmsPageChangeListener implements ViewPager.OnPageChangeListener {
    private ActivitySMS activity;

    SmsPageChangeListener(ActivitySMS activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {

    }
}
