/*
 * A pager adapter for the tab host that serves fragments and titles from two parallel lists filled
 * by addFragment, so the page count equals the number of added fragments. Each page must be added
 * before the pager asks for it, because instantiateItem replaces the slot at that position.
 */
package com.bridelor;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

final class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * This list stays index-aligned with titles, and addFragment is the only place where either
     * list grows.
     */
    private final List<BaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private TabHostActivity activity;

    public TabPagerAdapter(TabHostActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Keeps the fragment the pager shows: after the screen is recreated, that is the one the
     * fragment manager restored, not the one added.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        // This uses set, not add, so the slot must already exist from addFragment; otherwise it
        // throws IndexOutOfBoundsException.
        fragments.set(position, fragment);
        return fragment;
    }

    public BaseFragment getFragment(int position){
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(BaseFragment fragment, String title){
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
