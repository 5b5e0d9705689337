/*
 * Serves the prebuilt card fragments to the ViewPager in list order, so a page index equals the
 * card's position in cleanMarkers.
 */
package com.bridelor.feedback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bridelor.BaseFragment;

import java.util.List;

final class FeedbackPagerAdapter extends FragmentStatePagerAdapter {
    private final List<BaseFragment> fragments;
    private FeedbackPagerFragment feedbackFragment;

    public FeedbackPagerAdapter(FeedbackPagerFragment feedbackFragment, FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.feedbackFragment = feedbackFragment;
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    /**
     * POSITION_NONE for a fragment no longer in the list makes the pager drop it on
     * notifyDataSetChanged; a fragment still present keeps its current index.
     */
    @Override
    public final int getItemPosition(Object object) {
        int index = this.fragments.indexOf(object);

        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }
}
