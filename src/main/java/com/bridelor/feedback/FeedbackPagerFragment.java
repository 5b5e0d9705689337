/*
 * Hosts the feedback ViewPager with one FeedbackCardFragment per marker in the activity's
 * cleanMarkers list, all sharing one FeedbackPageListener. Cards are built in onCreateView, so the
 * list must be filled before this view is created; each card receives its index through configure
 * and reads its data from the same list. Calls to onLocationDisabled only show a toast here,
 * unlike the notification page, which hides the feedback UI.
 */
package com.bridelor.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bridelor.BaseFragment;
import com.bridelor.R;
import com.bridelor.TabHostActivity;

import java.util.ArrayList;

public final class FeedbackPagerFragment extends BaseFragment {
    TabHostActivity activity;
    ViewPager pager;
    ArrayList<BaseFragment> pages;
    /**
     * Shared by every card; it reads pages and pager from this fragment.
     */
    private PageAdvanceListener pageListener = new FeedbackPageListener(this);
    private FeedbackPagerAdapter pagerAdapter;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (TabHostActivity) context;
    }

    @Override
    @SuppressLint("ResourceType")
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_feedback, container, false);
        bindClickListener(rootView);
        pager = rootView.findViewById(R.id.pager);
        pages = new ArrayList<>();
        for (int i = 0; i < activity.cleanMarkers.size(); i++) {
            FeedbackCardFragment fragment = new FeedbackCardFragment();
            fragment.configure(i, pageListener);
            pages.add(fragment);
        }

        // The child fragment manager ties the cards' lifecycle to this fragment instead of the
        // activity.
        pagerAdapter = new FeedbackPagerAdapter(this, getChildFragmentManager(), pages);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Keeps every card alive off screen, so each card's image request and entered input
        // survive paging.
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(pagerAdapter);

        return rootView;
    }

    @Override
    public final void onLocationUpdate(Location location) {

    }

    @Override
    public final void onLocationDisabled() {
        super.onLocationDisabled();
        Toast.makeText(activity, "Please give feedback to proceed!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void refreshData() {

    }
}
