/*
 * Opens the comment_popup_menu popup anchored on a row's menu icon, using the adapter's context,
 * and passes item clicks to CommentPopupMenuListener.
 */
package com.bridelor.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bridelor.R;

final class CommentMenuClickListener implements View.OnClickListener {
    /**
     * Read by the popup listener to reach the row's adapter and current position.
     */
    final CommentViewHolder holder;
    private CommentAdapter adapter;

    CommentMenuClickListener(CommentViewHolder commentViewHolder, CommentAdapter commentAdapter) {
        this.holder = commentViewHolder;
        this.adapter = commentAdapter;
    }

    @Override
    public final void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this.holder.adapter.context, view);
        popupMenu.getMenuInflater().inflate(R.menu.comment_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new CommentPopupMenuListener(this, popupMenu));
        popupMenu.show();
    }
}
