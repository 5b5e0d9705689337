/*
 * Handles the server reply to one card's feedback post. A reply containing "success" shows a
 * status-specific message on the card's loading overlay and advances the pager; any other reply
 * hides the overlay and toasts the server's message or a generic error. status is the value sent
 * with the request: 1 for reopen, 0 for accept.
 */
package com.bridelor.feedback;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackResponseListener implements ApiCallback {
    private FeedbackCardFragment fragment;
    private int status;

    FeedbackResponseListener(FeedbackCardFragment fragment, int status) {
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public final void onSuccess(String response) {
        String msg = null;
        fragment.loadingView.setVisibility(View.VISIBLE);
        // Checks the raw text for the word success before any JSON parsing.
        if (response != null && response.contains("success")) {
            try {
                JSONObject json = new JSONObject(response);
                // This parsed message is overwritten just below, so the shown text depends only on
                // status.
                msg = json.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (status == 1) {
                msg = "Complaint Reopened Successfully";
            } else
                msg = "Thank you for your feedback";
            fragment.showLoadingMessage(msg);

            fragment.listener.onPageAdvance(fragment.position);
        } else {
            // A reply that is not JSON or lacks message falls back to the generic error text.
            fragment.loadingView.setVisibility(View.GONE);
            try {
                JSONObject json = new JSONObject(response);
                msg = json.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
                msg = "Got error! Please try again.";
            }
        }
        // Both branches toast, so a success shows the overlay text and a toast.
        Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onError(VolleyError error) {
        fragment.loadingView.setVisibility(View.GONE);
        Toast.makeText(fragment.activity, "Got error! Please try again.", Toast.LENGTH_SHORT).show();
    }
}
