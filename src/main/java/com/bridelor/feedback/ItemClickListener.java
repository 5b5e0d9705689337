/*
 * Row callback; rate is true for the rate button, false for the card itself.
 */
package com.bridelor.feedback;

public interface ItemClickListener {
    void onItemAction(int position, boolean rate);
}
