/*
 * Accept button: submits the current star count, truncated to int, with status 0, so no reason is
 * needed.
 */
package com.bridelor.feedback;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    private FeedbackCardFragment fragment;

    SubmitClickListener(FeedbackCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.submitFeedback((int) fragment.ratingBar.getRating(), 0);
    }
}
