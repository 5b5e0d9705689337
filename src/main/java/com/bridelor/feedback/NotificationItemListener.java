/*
 * Reacts to taps on notification rows. The rate button only calls the activity's loadMarkers; a
 * card tap stores the marker id in the key_pointId preference and opens the gallery with the
 * marker's description, icon, place type and the activity's feedback options, or toasts when the
 * marker has no image.
 */
package com.bridelor.feedback;

import android.content.Intent;
import android.widget.Toast;

import com.bridelor.ActivityGallery;

final class NotificationItemListener implements ItemClickListener {
    private NotificationFragment fragment;

    NotificationItemListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemAction(int position, boolean rate) {
        if (rate) {
            // The rate path ignores position.
            this.fragment.activity.loadMarkers();
        } else {
            try {
                this.fragment.activity.setStringPref("key_pointId", this.fragment.adapter.getItemAt(position).getId().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // String.valueOf maps a null image to the text null, which the check below treats as
            // missing.
            String img = String.valueOf(this.fragment.adapter.getItemAt(position).getImage()).trim();
            if (img == null || img.equalsIgnoreCase("null") || img.equalsIgnoreCase("")) {
                Toast.makeText(this.fragment.activity, "Invalid Ticket, Complaint has no image.", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this.fragment.activity, ActivityGallery.class);
                intent.putExtra("description", this.fragment.adapter.getItemAt(position).getDescription().trim());
                intent.putExtra("icon", this.fragment.adapter.getItemAt(position).getIcon().trim());
                intent.putExtra("place_type", this.fragment.adapter.getItemAt(position).getPlaceType().trim());
                intent.putStringArrayListExtra("feedback_opt", this.fragment.activity.feedbackOptions);
                this.fragment.startActivity(intent);
            }
        }
    }
}
