/*
 * Switches the tab host to tab index 1 by calling selectTab with false as its second argument.
 */
package com.bridelor;

final class TabSwitchRunnable implements Runnable {

    private TabHostActivity activity;

    TabSwitchRunnable(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectTab(1, false);
    }
}
