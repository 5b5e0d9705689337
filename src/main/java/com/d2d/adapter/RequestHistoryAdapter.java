/*
 * RecyclerView adapter that shows each string of the given list as one row of the platform's
 * single-text layout, with no click handling.
 */
package com.d2d.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows past requests, one text row each.
 */
public final class RequestHistoryAdapter extends RecyclerView.Adapter<RequestViewHolder> {
    private Context context;
    private ArrayList<String> requests;

    public RequestHistoryAdapter(Context context, ArrayList<String> requests) {
        this.context = context;
        this.requests = requests;
    }

    @Override
    public final RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row RecyclerView layout
        // params, and leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RequestViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RequestViewHolder holder, int position) {
        holder.textView.setText(requests.get(position));
    }

    @Override
    public final int getItemCount() {
        // The list is held by reference, so changes to it show only after the owner notifies the
        // adapter.
        return requests.size();
    }
}
