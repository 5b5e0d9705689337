/*
 * Adapter for the request options, with each string shown as one row. Every row created gets a
 * RequestRowClickListener, which looks up the holder's position when the row is tapped and passes
 * it to the listener set through setOnItemClickListener.
 */
package com.d2d.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows the request options, one text row each; a tapped row's position goes to the
 * OnItemClickListener.
 */
public final class RequestNewAdapter extends RecyclerView.Adapter<RequestViewHolder> {
    private Context context;
    private ArrayList<String> options;
    /**
     * Package-private so RequestRowClickListener can read it; while it is null, taps are ignored.
     */
    OnItemClickListener listener;

    public RequestNewAdapter(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = options;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        RequestViewHolder holder = new RequestViewHolder(view);
        // The listener is attached once per holder, not on every bind. This works because the
        // position is read at the time of the tap, so recycled rows report their current item.
        view.setOnClickListener(new RequestRowClickListener(this, holder));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RequestViewHolder holder, int position) {
        holder.textView.setText(options.get(position));
    }

    @Override
    public final int getItemCount() {
        return options.size();
    }
}
