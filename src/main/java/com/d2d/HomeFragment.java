/*
 * Builds a two-tab pager. The title list and the fragment list are built in the same order, so
 * index 0 pairs "Request history" with RequestHistoryFragment and index 1 pairs "Add Request" with
 * RequestNewFragment. The fragment hands both lists to HomePagerAdapter on the child fragment
 * manager and then links the TabLayout to the ViewPager. The host activity captured in onAttach
 * handles the profile and back buttons.
 */
package com.d2d;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.bridelor.BaseActivity;
import com.bridelor.BaseFragment;
import com.bridelor.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Set in onAttach. The host must be a BaseActivity, and the profile click casts it further to
     * HomeScreen.
     */
    private BaseActivity hostActivity;
    private HomePagerAdapter pagerAdapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.d2d_fragment_home_screen, container, false);

        // Binding must happen before tabLayout and viewPager are used below.
        ButterKnife.bind(this, v);

        List<String> listTitles = new ArrayList<>();
        listTitles.add("Request history");
        listTitles.add("Add Request");

        List<BaseFragment> listFragments = new ArrayList<>();
        listFragments.add(new RequestHistoryFragment());
        listFragments.add(new RequestNewFragment());

        // The child fragment manager keeps the page fragments nested under this fragment's
        // lifecycle.
        pagerAdapter = new HomePagerAdapter(this, getChildFragmentManager(), listFragments, listTitles);
        viewPager.setAdapter(pagerAdapter);

        // This runs after setAdapter, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        return v;
    }

    /**
     * Calls showFragment with addToBackStack true and replace false. The form is added on top of
     * the tabs and recorded in the back stack, so Back returns to the tabs.
     */
    @OnClick(R.id.im_profile)
    public void onProfileClick(View view) {

        ((HomeScreen) hostActivity).showFragment(UserInfoFragment.newInstance(new Bundle()), true, false);

    }

    /**
     * Any progress dialog is dismissed before back navigation.
     */
    @OnClick(R.id.img_back)
    public void onBackIconClick(View view) {
        hostActivity.dismissProgressDialog();
        hostActivity.onBackPressed();
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public final void onLocationUpdate(Location location) {

    }
}
