/*
 * Callbacks for taps on a marker row's card, comment, share and vote views, each given the row's
 * adapter position.
 */
package com.bridelor.adapters;

public interface MarkerActionListener {
    void onCardClick(int i);

    void onCommentClick(int i);

    void onShareClick(int i);

    void onVoteClick(int i);
}
