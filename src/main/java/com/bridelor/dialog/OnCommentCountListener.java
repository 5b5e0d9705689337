/*
 * Callback told how many comments a CommentDialog holds when it is cancelled or dismissed.
 */
package com.bridelor.dialog;

public interface OnCommentCountListener
{
    void onCountChanged(final int count);
}
