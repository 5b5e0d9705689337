/*
 * Passes a debounced click on the user-info edit icon to UserInfoFragment.onEdit, which unlocks
 * every form field and swaps the icon for the submit button.
 */
package com.d2d;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserInfoEditClickListener extends DebouncingOnClickListener {
    private UserInfoFragment_ViewBinding binding;
    private UserInfoFragment fragment;

    UserInfoEditClickListener(UserInfoFragment_ViewBinding binding, UserInfoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onEdit(view);
    }
}
