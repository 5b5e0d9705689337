package com.bridelor;

import androidx.viewpager.widget.ViewPager;

final class SmsPageChangeListener implements ViewPager.OnPageChangeListener {
    private ActivitySMS activity;

    SmsPageChangeListener(ActivitySMS activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageSelected(int id) {

    }
}
