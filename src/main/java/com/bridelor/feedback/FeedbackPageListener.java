/*
 * Moves the feedback pager on after a card's submission succeeds. The finished marker is flagged Y
 * and retyped dirty, then the next page is shown; after the last page the list is scanned for a
 * marker still clean with flag n and the pager jumps there, and only when none remain is the
 * feedback UI hidden.
 */
package com.bridelor.feedback;

import com.bridelor.models.MarkerList.MarkerData;

final class FeedbackPageListener implements PageAdvanceListener {
    private FeedbackPagerFragment fragment;

    FeedbackPageListener(FeedbackPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageAdvance(int position) {
        // These writes keep this marker out of the rescan below.
        fragment.activity.cleanMarkers.get(position).setFeedback_flag("Y");
        fragment.activity.cleanMarkers.get(position).setPlaceType("dirty");
        if (position < fragment.pages.size() - 1) {
            fragment.pager.setCurrentItem(position + 1, true);
        } else {
            boolean isFeedbackEnded = true;
            for (int i = 0; i < fragment.activity.cleanMarkers.size(); i++) {
                MarkerData marker = fragment.activity.cleanMarkers.get(i);

                if (marker.getPlaceType() != null && marker.getPlaceType().equalsIgnoreCase("clean") &&
                        marker.getFeedback_flag() != null && marker.getFeedback_flag().equalsIgnoreCase("n")) {
                    // go to this unrated item
                    fragment.pager.setCurrentItem(i, true);
                    isFeedbackEnded = false;
                    break;
                }
            }

            if (isFeedbackEnded) {
                // every complaint has been rated
                fragment.activity.hideFeedbackUI();
            }
        }
    }
}
