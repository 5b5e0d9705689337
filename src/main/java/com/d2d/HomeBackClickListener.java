/*
 * Forwards a debounced click on the home screen's back icon to HomeFragment.onBackIconClick, and
 * Butter Knife's base class drops rapid repeat clicks.
 */
package com.d2d;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeBackClickListener extends DebouncingOnClickListener {
    private HomeFragment_ViewBinding binding;
    private HomeFragment fragment;

    HomeBackClickListener(HomeFragment_ViewBinding binding, HomeFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onBackIconClick(view);
    }
}
