package com.bridelor;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;

final class ComplaintTypeAdapter extends ArrayAdapter<ComplaintType> {

    private ActivityMarkPoints activity;

    public ComplaintTypeAdapter(ActivityMarkPoints activityMarkPoints, @NonNull Context context, int i, @NonNull ArrayList arrayList) {
        super(context, R.layout.activity_spinner_item, 0, arrayList);
        this.activity = activityMarkPoints;
    }
}
