/*
 * Holds the views of one notification row and turns clicks into ItemClickListener calls on the
 * owning adapter's listener. A card tap reports rate false and a rate-button tap reports rate
 * true, both with the row's current adapter position.
 */
package com.bridelor.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelor.R;

public final class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public View cardView;
    public TextView addressText;
    public TextView wardText;
    public TextView dateText;
    public TextView rateButton;
    public ImageView image;
    private View padding;
    private NotificationAdapter adapter;

    public NotificationViewHolder(NotificationAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        cardView = itemView.findViewById(R.id.card_view);
        addressText = (TextView) itemView.findViewById(R.id.tv_address);
        wardText = (TextView) itemView.findViewById(R.id.tv_ward);
        dateText = (TextView) itemView.findViewById(R.id.tv_date);
        rateButton = (TextView) itemView.findViewById(R.id.tv_rate_it);
        image = (ImageView) itemView.findViewById(R.id.im_image);
        padding = itemView.findViewById(R.id.padding);
        // The empty-state layout has no card view; returning early leaves it without click
        // handling, and onBindViewHolder relies on the same null check.
        if (cardView == null)
            return;
        cardView.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Dispatches by view id because one listener serves both the card and the rate button.
        switch (v.getId()) {
            case R.id.card_view:
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (adapter.listener != null) {
                    adapter.listener.onItemAction(getAdapterPosition(), false);
                }
                break;

            case R.id.tv_rate_it:
                if (adapter.listener != null) {
                    adapter.listener.onItemAction(getAdapterPosition(), true);
                }
                break;
        }
    }
}
