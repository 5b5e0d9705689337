/*
 * Reacts to a tapped request list item by showing a short toast with the item's position on the
 * fragment's host activity.
 */
package com.d2d;

import android.widget.Toast;

import com.d2d.adapter.OnItemClickListener;

final class RequestItemClickListener implements OnItemClickListener {
    private RequestNewFragment fragment;

    RequestItemClickListener(RequestNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        Toast.makeText(this.fragment.hostActivity, "onClicked at " + position, Toast.LENGTH_SHORT).show();
    }
}
