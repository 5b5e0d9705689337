/*
 * Callback for row taps; it receives only the tapped row's adapter position.
 */
package com.d2d.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
