/*
 * Toggles the tab host between map and list modes, using the list button's tag as the current
 * mode. A "map" tag slides the list in and switches the tag to "list" and the icon to the map
 * symbol. Any other tag slides the list out and restores "map".
 */
package com.bridelor;

import android.view.View;

final class MapListToggleListener implements View.OnClickListener {

    private TabHostActivity activity;

    MapListToggleListener(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tag = activity.listButton.getTag().toString();
        if (tag.equalsIgnoreCase("map")) {
            activity.listButton.setTag("list");
            activity.listButton.setImageResource(R.drawable.ic_map_view);
            // The pager's current page must be a NearByMeFragment, or this cast throws
            // ClassCastException.
            NearByMeFragment fragment = (NearByMeFragment) activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem());
            fragment.slideInList();
        } else {
            activity.listButton.setTag("map");
            activity.listButton.setImageResource(R.drawable.ic_list_view);
            NearByMeFragment fragment = (NearByMeFragment) activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem());
            fragment.slideOutList();
        }
    }
}
