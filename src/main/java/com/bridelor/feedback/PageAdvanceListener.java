/*
 * Called by a feedback card after a successful submit, with that card's pager position.
 */
package com.bridelor.feedback;

public interface PageAdvanceListener {
    void onPageAdvance(int finishedPosition);
}
