/*
 * Reopen button: submits the current star count, truncated to int, with status 1, which requires a
 * reason.
 */
package com.bridelor.feedback;

import android.view.View;

final class ReopenClickListener implements View.OnClickListener {
    private FeedbackCardFragment fragment;

    ReopenClickListener(FeedbackCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.submitFeedback((int) fragment.ratingBar.getRating(), 1);
    }
}
