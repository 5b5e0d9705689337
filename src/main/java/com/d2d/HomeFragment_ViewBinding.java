/*
 * Connects HomeFragment to its layout. The constructor finds the tab layout and view pager by id
 * and assigns them to the fragment's fields. It also keeps the profile and back views so their
 * click listeners can be removed. unbind undoes all of this once.
 */
package com.d2d;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bridelor.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View backView;
    private View profileView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType fails immediately when the id is missing or the view has
        // another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.im_profile, "method 'onProfileClick'");
        profileView = view;
        view.setOnClickListener(new HomeProfileClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackIconClick'");
        backView = view;
        view.setOnClickListener(new HomeBackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // target is cleared before anything else, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        // Removing the listeners drops their references to this binding and to the fragment.
        profileView.setOnClickListener(null);
        profileView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
