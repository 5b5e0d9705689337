/*
 * Pager adapter with exactly two pages, both views already present in ActivitySMS's layout: the
 * SMS entry view and the OTP view.
 */
package com.bridelor;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

final class SmsOtpPagerAdapter extends PagerAdapter {
    private ActivitySMS activity;

    SmsOtpPagerAdapter(ActivitySMS activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(View collection, int position) {
        int pageId;
        switch (position) {
            case 0:
                pageId = R.id.layout_sms;
                break;
            case 1:
                pageId = R.id.layout_otp;
                break;
            default:
                pageId = 0;
                break;
        }

        // Pages are looked up, not inflated: position 0 returns layout_sms and position 1 returns
        // layout_otp. The returned view is itself the page key, which isViewFromObject compares by
        // identity.
        return activity.findViewById(pageId);
    }

    @Override
    public final int getCount() {
        return 2;
    }
}
