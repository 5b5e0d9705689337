/*
 * Sends a debounced click on the user-info back icon to UserInfoFragment.onBackIconClick, which
 * either leaves edit mode or navigates back; Butter Knife's base class drops rapid repeats.
 */
package com.d2d;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserInfoBackClickListener extends DebouncingOnClickListener {
    private UserInfoFragment_ViewBinding binding;
    private UserInfoFragment fragment;

    UserInfoBackClickListener(UserInfoFragment_ViewBinding binding, UserInfoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onBackIconClick(view);
    }
}
