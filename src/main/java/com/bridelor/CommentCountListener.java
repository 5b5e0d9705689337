package com.bridelor;

import com.bridelor.dialogs.CommentCountCallback;

/**
 * Writes a new comment count into the list item at the position captured when this listener was
 * created.
 */
final class CommentCountListener implements CommentCountCallback {
	private NearByMeFragment fragment;
	private int position;
	
	CommentCountListener(NearByMeFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onCommentCountChanged(int count) {
		// The item stores the count as a string, so the int is converted here.
		fragment.markerAdapter.getItem(position).setComment_count(count+"");
		fragment.markerAdapter.notifyItemChanged(position);
	}
}
