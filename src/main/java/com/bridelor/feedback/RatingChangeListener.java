/*
 * Reacts to the card's rating bar: below five stars it shows the reason and button area for a
 * manual submit or reopen; five stars hides them and submits an accept at once.
 */
package com.bridelor.feedback;

import android.view.View;
import android.widget.RatingBar;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    private FeedbackCardFragment fragment;

    RatingChangeListener(FeedbackCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating < 5) {
            fragment.reasonLayout.setVisibility(View.VISIBLE);
            fragment.buttons.setVisibility(View.VISIBLE);
        } else {
            fragment.reasonLayout.setVisibility(View.GONE);
            fragment.buttons.setVisibility(View.GONE);
            // Sends rating 5 with status 0, so no reason is required.
            fragment.submitFeedback(5, 0);
        }

    }
}
