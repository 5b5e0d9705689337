/*
 * Listener that BaseFragment.bindClickListener attaches to views; it keeps the fragment but takes
 * no action on a click.
 */
package com.bridelor;

import android.view.View;

final class BaseFragmentClickListener implements View.OnClickListener {
    private BaseFragment fragment;

    BaseFragmentClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
