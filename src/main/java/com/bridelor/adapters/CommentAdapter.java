/*
 * RecyclerView adapter for comments that shows a single placeholder row when the list is null or
 * empty. getItemCount, getItemViewType and onCreateViewHolder agree on view type 0 for that row
 * and type 1 for comment rows. Holders keep a reference to this adapter, and the popup menu
 * classes read its context and listener to report a delete request by position to whoever set the
 * listener.
 */
package com.bridelor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelor.R;
import com.bridelor.helper.AppRater;
import com.bridelor.models.CommentRes;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends RecyclerView.Adapter {
    CommentDeleteListener listener;
    Context context;
    private List<CommentRes.Comments> comments;
    private final String userId;

    public CommentAdapter(Context context, List<CommentRes.Comments> list, String userId) {
        this.userId = userId;
        this.context = context;
        this.comments = list;
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 0 occurs only at position 0 when there are no comments. For example, an empty list
        // gives a count of 1 and type 0, while three comments give type 1 at positions 0, 1 and 2.
        return (i != 0 || (this.comments != null && this.comments.size() != 0)) ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        if (this.comments == null || this.comments.size() == 0) {
            return 1;
        }
        return this.comments.size();
    }

    /**
     * Returns the real number of comments, whereas getItemCount reports 1 for the placeholder.
     */
    public final int getCommentCount() {
        if (this.comments == null) {
            return 0;
        }
        return this.comments.size();
    }

    public final void setComments(List<CommentRes.Comments> list) {
        // A null list is replaced by an empty one, so the adapter shows the placeholder and later
        // adds go into a real list.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.comments = list;
        notifyDataSetChanged();
    }

    public final void setListener(CommentDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Position equals the list index only when comments exist; on the placeholder row there is no
     * comment to return.
     */
    public final CommentRes.Comments getComment(int i) {
        return this.comments.get(i);
    }

    public final void addComment(CommentRes.Comments comment) {
        this.comments.add(comment);
        notifyDataSetChanged();
    }

    public final void removeComment(int i) {
        this.comments.remove(i);
        // with none left the count stays 1, the empty row, so the whole list is redrawn
        if (this.comments.size() == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(i);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i == 0 ? R.layout.list_item_empty : R.layout.list_item_comment, viewGroup, false);
        return new CommentViewHolder(this, inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) viewHolder;
        // Skips the placeholder, which is position 0 with no comment view. For comments, the shown
        // date is the updated-on value, or the added-on value when that is null or empty.
        if (i != 0 || commentViewHolder.commentView != null) {
            commentViewHolder.commentView.setText(getComment(i).getComment());
            String updatedOn = getComment(i).getUpdatedOn();
            if (updatedOn == null || updatedOn.length() == 0) {
                updatedOn = getComment(i).getAddedOn();
            }
            commentViewHolder.dateView.setText("Date : " + AppRater.formatRelativeDate(AppRater.parseTimestamp(updatedOn)));
            // The menu, the only way to delete, is shown only on comments whose author id equals
            // this user's id, ignoring case.
            if (getComment(i).getCommentedUserId().equalsIgnoreCase(this.userId)) {
                commentViewHolder.menuView.setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.menuView.setVisibility(View.GONE);
            }
        }
    }
}
