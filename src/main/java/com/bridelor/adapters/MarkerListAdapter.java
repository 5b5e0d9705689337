/*
 * RecyclerView adapter for markers, using the same placeholder scheme as the comment list. A null
 * or empty list yields one type-0 row with the empty layout; otherwise there is one type-1 card
 * per marker. Binding fills each card from a MarkerData: a Picasso-loaded image, address, relative
 * date, vote and comment counts, ward and a place-type icon. MarkerViewHolder reads listener and
 * getMarker to dispatch taps, and the owner supplies the listener through setListener.
 */
package com.bridelor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.bridelor.R;
import com.bridelor.helper.AppRater;
import com.bridelor.models.MarkerList;

import java.util.ArrayList;
import java.util.List;

public final class MarkerListAdapter extends RecyclerView.Adapter {
    Context context;

    MarkerActionListener listener;
    private List<MarkerList.MarkerData> markers;

    public MarkerListAdapter(Context context, List<MarkerList.MarkerData> list) {
        this.context = context;
        this.markers = list;
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 0 occurs only at position 0 when there are no markers. For example, an empty list
        // gives a count of 1 and type 0.
        return (i != 0 || (this.markers != null && this.markers.size() != 0)) ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        if (this.markers == null || this.markers.size() == 0) {
            return 1;
        }
        return this.markers.size();
    }

    public final void setMarkers(List<MarkerList.MarkerData> list) {
        // A null list becomes an empty one, which shows the placeholder; notifyDataSetChanged
        // rebinds every row.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.markers = list;
        notifyDataSetChanged();
    }

    public final void setListener(MarkerActionListener markerActionListener) {
        this.listener = markerActionListener;
    }

    /**
     * Valid only for real rows; on the placeholder there is no marker at index 0.
     */
    public final MarkerList.MarkerData getMarker(int i) {
        return this.markers.get(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i == 0 ? R.layout.list_item_empty : R.layout.list_item_markers, viewGroup, false);
        return new MarkerViewHolder(this, inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MarkerViewHolder markerViewHolder = (MarkerViewHolder) viewHolder;
        // Skips the placeholder, which is position 0 whose holder has no card view.
        if (i != 0 || markerViewHolder.cardView != null) {
            MarkerList.MarkerData markerData = this.markers.get(i);
            String trim = markerData.getImage().trim();
            // A non-empty after image replaces the original image. Either path is trimmed and
            // appended to the backend host prefix.
            if (markerData.getAfter_image() != null && markerData.getAfter_image().length() > 0) {
                trim = markerData.getAfter_image().trim();
            }
            Picasso.with(this.context).load("http://www.reports-backend.example/" + trim).into(markerViewHolder.imageView);
            markerViewHolder.addressView.setText(markerData.getAddress());
            String updatedDate = markerData.getUpdatedDate();
            // Falls back to the created date when the updated date is null or empty.
            if (updatedDate == null || updatedDate.length() == 0) {
                updatedDate = markerData.getCreatedDate();
            }
            markerViewHolder.dateView.setText(AppRater.formatRelativeDate(AppRater.parseTimestamp(updatedDate)));
            // The liked icon appears only when is_liked is "Y", ignoring case; null or any other
            // value shows the unliked icon.
            if (markerData.getIs_liked() == null || !markerData.getIs_liked().equalsIgnoreCase("Y")) {
                markerViewHolder.voteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_no, 0, 0, 0);
            } else {
                markerViewHolder.voteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_yes, 0, 0, 0);
            }
            // Counts arrive as strings. Null or "0" shows the bare label; otherwise the count is
            // added in brackets, so like_count "5" gives "Vote(5)". Comments follow the same rule.
            if (markerData.getLike_count() == null || markerData.getLike_count().equalsIgnoreCase("0")) {
                markerViewHolder.voteView.setText("Vote");
            } else {
                markerViewHolder.voteView.setText("Vote(" + markerData.getLike_count() + ")");
            }
            if (markerData.getComment_count() == null || markerData.getComment_count().equalsIgnoreCase("0")) {
                markerViewHolder.commentView.setText("Comment");
            } else {
                markerViewHolder.commentView.setText("Comment(" + markerData.getComment_count() + ")");
            }
            markerViewHolder.wardView.setText("Ward No : " + markerData.getWardNumber());
            // The place type is matched ignoring case: clean gives green, dirty gives red, deleted
            // gives pink. Null or any other value leaves markerIcon at -1.
            int markerIcon = -1;
            if (markerData.getPlaceType() != null && markerData.getPlaceType().equalsIgnoreCase("clean")) {
                markerIcon = R.drawable.ic_green;
            } else if (markerData.getPlaceType() != null && markerData.getPlaceType().equalsIgnoreCase("dirty")) {
                markerIcon = R.drawable.ic_red;
            } else if (markerData.getPlaceType() != null && markerData.getPlaceType().equalsIgnoreCase("deleted")) {
                markerIcon = R.drawable.ic_pink;
            }
            markerViewHolder.markerView.setImageResource(markerIcon);
            // Padding shows only on the last row. For example, with 4 markers position 3 satisfies
            // 3 >= 3 and shows it, while positions 0 to 2 hide it. Both branches set visibility
            // because holders are recycled.
            if (i >= getItemCount() - 1) {
                markerViewHolder.paddingView.setVisibility(View.VISIBLE);
            } else {
                markerViewHolder.paddingView.setVisibility(View.GONE);
            }
        }
    }
}
