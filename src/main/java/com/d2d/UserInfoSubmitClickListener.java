/*
 * Hands a debounced click on the user-info submit button to UserInfoFragment.submit, which reads
 * the form, validates it and posts it to the server.
 */
package com.d2d;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserInfoSubmitClickListener extends DebouncingOnClickListener {
    private UserInfoFragment_ViewBinding binding;
    private UserInfoFragment fragment;

    UserInfoSubmitClickListener(UserInfoFragment_ViewBinding binding, UserInfoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.submit(view);
    }
}
