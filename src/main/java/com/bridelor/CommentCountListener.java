/*
 * Writes a new comment count into the marker at a fixed adapter position and rebinds only that
 * row, so the rest of the list keeps its state.
 */
package com.bridelor;

import com.bridelor.dialog.OnCommentCountListener;

final class CommentCountListener implements OnCommentCountListener {
	private NearByMeFragment fragment;
	private int position;
	
	CommentCountListener(NearByMeFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onCountChanged(int count) {
		// The count is stored as text, so 3 becomes "3".
		fragment.markerAdapter.getMarker(position).setComment_count(count+"");
		fragment.markerAdapter.notifyItemChanged(position);
	}
}
