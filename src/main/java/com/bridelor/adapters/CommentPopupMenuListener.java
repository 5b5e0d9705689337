/*
 * Handles the comment popup choices: cancel dismisses the popup, and delete forwards the row's
 * position to the adapter's delete listener when one is set.
 */
package com.bridelor.adapters;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.bridelor.R;

final class CommentPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    private CommentMenuClickListener clickListener;

    private PopupMenu popupMenu;

    CommentPopupMenuListener(CommentMenuClickListener commentMenuClickListener, PopupMenu popupMenu) {
        this.clickListener = commentMenuClickListener;
        this.popupMenu = popupMenu;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.cancel) {
            // The position is read at click time, so it reflects rows removed since binding.
            // RecyclerView returns NO_POSITION (-1) for a holder no longer tied to an item. The
            // method returns false in every case.
            if (itemId == R.id.delete && this.clickListener.holder.adapter.listener != null) {
                this.clickListener.holder.adapter.listener.delete(this.clickListener.holder.getAdapterPosition());
            }
        } else {
            this.popupMenu.dismiss();
        }
        return false;
    }
}
