/*
 * Maps taps on the report and view-map tabs to tab indices 0 and 1 on the host activity; other
 * view ids are ignored.
 */
package com.bridelor;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

    private TabHostActivity activity;

    TabClickListener(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_report) {
            activity.selectTab(0);

        } else if (id == R.id.tab_view_map) {
            activity.selectTab(1);
        }
    }
}
