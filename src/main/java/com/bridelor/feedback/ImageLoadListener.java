/*
 * Loads a card's collage picture from the get_images reply into the card's image view with
 * Picasso, showing the error drawable on failure, and sets the image tag to 1, which enables
 * ImageClickListener.
 */
package com.bridelor.feedback;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.bridelor.R;
import com.bridelor.net.ApiCallback;

import org.json.JSONObject;

final class ImageLoadListener implements ApiCallback {
    private FeedbackCardFragment fragment;

    ImageLoadListener(FeedbackCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("success")) {
                String url = jsonObject.getString("collageurl");
                Picasso.with(fragment.getActivity())
                        .load(url)
                        .error(R.drawable.ic_error)
                        .into(fragment.image);
            }
            // Set even when status is not success, so the image becomes tappable once any reply
            // with a status key is parsed.
            fragment.image.setTag(1);
        } catch (Exception e) {
            e.getMessage();
            // Reached on replies that are not JSON or lack a key; the tag then stays 0.
            fragment.image.setImageResource(R.drawable.ic_error);
        }
    }

    @Override
    public final void onError(VolleyError error) {
        fragment.image.setImageResource(R.drawable.ic_error);
    }
}
