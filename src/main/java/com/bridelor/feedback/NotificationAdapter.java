/*
 * Lists resolved complaints as notification cards, or a single empty-state row when the list is
 * null or empty. View type 0 inflates the empty layout and type 1 the card; NotificationViewHolder
 * tells them apart by the missing card view. Each card shows the after image if present, else the
 * original image, plus address, ward and a relative date, and row taps go to the listener set
 * through setItemClickListener.
 */
package com.bridelor.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.bridelor.R;
import com.bridelor.helper.AppRater;
import com.bridelor.models.MarkerList.MarkerData;

import java.util.List;

public final class NotificationAdapter extends RecyclerView.Adapter {
    /**
     * Read by NotificationViewHolder on each click; null until setItemClickListener is called.
     */
    ItemClickListener listener;
    private final Context context;
    private List<MarkerData> items;

    public NotificationAdapter(List<MarkerData> markers, Context context) {
        this.items = markers;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int viewId = R.layout.notification_item;
        if (viewType == 0) {
            viewId = R.layout.list_item_empty;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewId, parent, false);

        return new NotificationViewHolder(this, view);
    }

    @Override
    public final int getItemViewType(int position) {
        // Only position 0 of an empty list is the empty row; getItemCount reports 1 in that case.
        if (position == 0 && (items == null || items.size() == 0)) {
            return 0;
        } else
            return 1;
    }

    public final MarkerData getItemAt(int position) {
        if (items != null)
            return items.get(position);
        else
            return null;
    }

    @Override
    public final int getItemCount() {
        return items == null || items.size() == 0 ? 1 : items.size();
    }

    public final void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;

        // The empty-state row has no card view, so nothing is bound.
        if (position == 0 && holder.cardView == null)
            return;

        MarkerData markerData = items.get(position);

        // The rate button appears only for markers whose feedback flag is n, ignoring case.
        if (markerData.getFeedback_flag() != null && markerData.getFeedback_flag().equalsIgnoreCase("n")) {
            holder.rateButton.setVisibility(View.VISIBLE);
        } else {
            holder.rateButton.setVisibility(View.GONE);
        }

        // A null image becomes the text null here; a non-empty after image replaces it.
        String url = String.valueOf(markerData.getImage()).trim();

        if (markerData.getAfter_image() != null && markerData.getAfter_image().length() > 0) {
            url = markerData.getAfter_image().trim();
        }

        Picasso.with(context)
                .load("http://www.civicreport.example/" + url)
                .into(holder.image);

        holder.addressText.setText(markerData.getAddress());

        String date = markerData.getUpdatedDate();
        // Falls back to the creation date when no update date is set.
        if (date == null || date.length() == 0)
            date = markerData.getCreatedDate();
        holder.dateText.setText(AppRater.formatRelativeDate(AppRater.parseTimestamp(date)));
        holder.wardText.setText("Ward No : " + markerData.getWardNumber());
    }
}
