package com.d2d.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One request row: the text view of android.R.layout.simple_list_item_1.
 */
final class RequestViewHolder extends RecyclerView.ViewHolder {
    final TextView textView;

    RequestViewHolder(View view) {
        super(view);
        this.textView = view.findViewById(android.R.id.text1);
    }
}
