/*
 * Spinner adapter for ComplaintType items. The layout is always activity_spinner_item, whatever
 * resource is passed, and field id 0 makes ArrayAdapter use the whole layout as the TextView.
 */
package com.bridelor;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;

final class ComplaintTypeAdapter extends ArrayAdapter<ComplaintType> {

    private ActivityMarkPoints activity;

    public ComplaintTypeAdapter(ActivityMarkPoints activityMarkPoints, @NonNull Context context, int resource, @NonNull ArrayList complaintTypes) {
        super(context, R.layout.activity_spinner_item, 0, complaintTypes);
        this.activity = activityMarkPoints;
    }
}
