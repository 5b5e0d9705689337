/*
 * Opens the gallery screen for a card's complaint when its image is tapped, ignoring taps until
 * ImageLoadListener has set the image tag to 1. The marker id is stored in the key_pointId
 * preference first, and the marker's description, icon and place type plus the activity's feedback
 * options travel as extras.
 */
package com.bridelor.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bridelor.ActivityGallery;

final class ImageClickListener implements View.OnClickListener {
    private FeedbackCardFragment fragment;

    ImageClickListener(FeedbackCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Unboxing expects an Integer tag; onCreateView sets 0 before any tap can arrive.
        if ((Integer) v.getTag() != 1)
            return;
        try {
            fragment.activity.setStringPref("key_pointId", fragment.activity.cleanMarkers.get(fragment.position).getId().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String.valueOf turns a null image into the text null, which the check below treats as
        // missing.
        String img = String.valueOf(fragment.activity.cleanMarkers.get(fragment.position).getImage()).trim();
        if (img == null || img.equalsIgnoreCase("null") || img.equalsIgnoreCase("")) {
            Toast.makeText(fragment.activity, "Invalid Ticket, Complaint has no image.", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(fragment.activity, ActivityGallery.class);
            intent.putExtra("description", fragment.activity.cleanMarkers.get(fragment.position).getDescription().trim());
            intent.putExtra("icon", fragment.activity.cleanMarkers.get(fragment.position).getIcon().trim());
            intent.putExtra("place_type", fragment.activity.cleanMarkers.get(fragment.position).getPlaceType().trim());
            intent.putStringArrayListExtra("feedback_opt", fragment.activity.feedbackOptions);
            fragment.startActivity(intent);
        }
    }
}
