/*
 * Feeds a view pager from two parallel lists: the fragment at each position is its page, and the
 * string at the same index is its tab title.
 */
package com.d2d;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bridelor.BaseFragment;

import java.util.List;

public final class HomePagerAdapter extends FragmentPagerAdapter {
    private HomeFragment homeFragment;
    private final List<BaseFragment> fragments;
    private final List<String> titles;

    public HomePagerAdapter(HomeFragment fragment, FragmentManager manager, List<BaseFragment> fragmentList, List<String> titlesList) {
        super(manager);
        this.homeFragment = fragment;
        this.fragments = fragmentList;
        this.titles = titlesList;
    }

    @Override
    public final Fragment getItem(int pos) {
        return this.fragments.get(pos);
    }

    @Nullable
    @Override
    public final CharSequence getPageTitle(int pos) {
        return this.titles.get(pos);
    }

    @Override
    public final int getCount() {
        // The page count comes from the fragment list alone, so the titles list needs at least as
        // many entries or getPageTitle throws.
        return fragments.size();
    }
}
