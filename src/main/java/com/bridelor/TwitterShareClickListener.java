/*
 * Logs a share event, then opens a tweet composer link built from the handle, message and hashtags
 * that AddressResponseListener stored for status 104.
 */
package com.bridelor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.bridelor.helper.AppRater;

final class TwitterShareClickListener implements View.OnClickListener {
    private CaptureImageFragment fragment;

    TwitterShareClickListener(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.getTracker().send(new HitBuilders.EventBuilder().setCategory("ReportScreen").setAction("Share").setLabel("Twitter").build());
        String tweet = fragment.twitterHandle + " " + fragment.twitterMessage;
        String encodedHash = AppRater.urlEncode("http://www.civicreport.example");
        // Only spaces in the tweet text are encoded; the hashtags are inserted as received, while
        // the site link goes through AppRater.urlEncode.
        Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + tweet.replace(" ", "%20") + "&via=civicreport" + "&hashtags=" + fragment.twitterHashtags + "&url=" + encodedHash);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        fragment.startActivity(intent);
    }
}
