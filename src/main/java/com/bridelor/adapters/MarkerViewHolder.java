/*
 * View holder for one marker card. It finds the card's views and dispatches taps on the card,
 * vote, comment and share views to the adapter's MarkerActionListener with the holder's current
 * position. The same class serves the placeholder row, where cardView may be null.
 */
package com.bridelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelor.R;

public final class MarkerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private MarkerListAdapter adapter;
    public TextView addressView;
    public View cardView;
    public TextView commentView;
    public TextView dateView;
    public ImageView imageView;
    public ImageView markerView;
    public View paddingView;
    private TextView shareView;
    public TextView voteView;
    public TextView wardView;

    public MarkerViewHolder(MarkerListAdapter markerListAdapter, View view) {
        super(view);
        this.adapter = markerListAdapter;
        this.cardView = view.findViewById(R.id.card_view);
        this.addressView = (TextView) view.findViewById(R.id.tv_address);
        this.wardView = (TextView) view.findViewById(R.id.tv_ward);
        this.dateView = (TextView) view.findViewById(R.id.tv_date);
        this.voteView = (TextView) view.findViewById(R.id.tv_vote);
        this.commentView = (TextView) view.findViewById(R.id.tv_comment);
        this.shareView = (TextView) view.findViewById(R.id.tv_share);
        this.imageView = (ImageView) view.findViewById(R.id.im_image);
        this.markerView = (ImageView) view.findViewById(R.id.im_marker);
        this.paddingView = view.findViewById(R.id.padding);
        // Listeners are registered only when the card exists, so placeholder rows ignore taps. The
        // other three views are used without null checks whenever the card is present.
        if (this.cardView != null) {
            this.cardView.setOnClickListener(this);
            this.voteView.setOnClickListener(this);
            this.commentView.setOnClickListener(this);
            this.shareView.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        // Dispatches by view id. Every branch skips the callback when no listener is set, and the
        // position is read at tap time, so rows that have moved report their current position.
        int id = view.getId();
        if (id == R.id.card_view) {
            if (this.adapter.listener != null) {
                this.adapter.listener.onCardClick(getAdapterPosition());
            }
        } else if (id == R.id.tv_comment) {
            if (this.adapter.listener != null) {
                this.adapter.listener.onCommentClick(getAdapterPosition());
            }
        } else if (id == R.id.tv_share) {
            // Only resolved (clean) complaints can be shared.
            if (this.adapter.getMarker(getAdapterPosition()).getPlaceType() == null || !this.adapter.getMarker(getAdapterPosition()).getPlaceType().equalsIgnoreCase("clean")) {
                // A null type, or any type other than clean in any case, shows a toast instead of
                // calling onShareClick. For example, "Clean" passes, while "dirty" or "deleted"
                // does not.
                Toast.makeText(this.adapter.context, "This complaint is not resolved yet.", Toast.LENGTH_SHORT).show();
            } else if (this.adapter.listener != null) {
                this.adapter.listener.onShareClick(getAdapterPosition());
            }
        } else if (id == R.id.tv_vote) {
            if (this.adapter.listener != null) {
                this.adapter.listener.onVoteClick(getAdapterPosition());
            }
        }
    }
}
