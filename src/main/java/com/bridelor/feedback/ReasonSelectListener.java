/*
 * Tracks the reason spinner and shows the comments box only for the last entry, the custom reason.
 */
package com.bridelor.feedback;

import android.view.View;
import android.widget.AdapterView;

import com.bridelor.TabHostActivity;

final class ReasonSelectListener implements AdapterView.OnItemSelectedListener {
    private FeedbackCardFragment fragment;

    ReasonSelectListener(FeedbackCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stored on the card; submitFeedback reads the spinner directly instead.
        fragment.selectedReason = position;
        // check if the custom reason (last item) is selected
        if (fragment.selectedReason == fragment.reasons.size() - 1) {
            fragment.comments.setText("");
            fragment.comments.setVisibility(View.VISIBLE);
            fragment.commentsWrapper.setVisibility(View.VISIBLE);
        } else {
            // Clearing the text on every change keeps an old comment from overriding a listed
            // reason in submitFeedback.
            fragment.comments.setText("");
            fragment.comments.setVisibility(View.GONE);
            fragment.commentsWrapper.setVisibility(View.GONE);
            TabHostActivity.hideKeyboard(fragment.activity);
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
