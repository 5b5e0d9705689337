/*
 * Holds the date, comment text and menu icon of one row. The same class is used for the
 * placeholder row, where these lookups may return null.
 */
package com.bridelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelor.R;

public final class CommentViewHolder extends RecyclerView.ViewHolder {
    final CommentAdapter adapter;
    public TextView dateView;
    public TextView commentView;
    public ImageView menuView;

    public CommentViewHolder(CommentAdapter commentAdapter, View view) {
        super(view);
        this.adapter = commentAdapter;
        this.dateView = (TextView) view.findViewById(R.id.tv_date);
        this.commentView = (TextView) view.findViewById(R.id.tv_comment);
        this.menuView = (ImageView) view.findViewById(R.id.im_menu);
        // The click listener is attached only when the layout has a menu icon, so a row without
        // one gets no popup.
        if (this.menuView != null) {
            this.menuView.setOnClickListener(new CommentMenuClickListener(this, commentAdapter));
        }
    }
}
