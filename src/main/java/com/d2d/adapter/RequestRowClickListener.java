package com.d2d.adapter;

import android.view.View;

/**
 * Hands the tapped row's position to the adapter's OnItemClickListener, if one is set.
 */
final class RequestRowClickListener implements View.OnClickListener {
    private RequestNewAdapter adapter;
    private RequestViewHolder holder;

    RequestRowClickListener(RequestNewAdapter adapter, RequestViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
