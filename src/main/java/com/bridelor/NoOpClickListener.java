package com.bridelor;

import android.view.View;

/**
 * An OnClickListener that does nothing.
 */
final class NoOpClickListener implements View.OnClickListener {

    private TabHostActivity activity;

    NoOpClickListener(TabHostActivity activity) {
        this.activity = activity;
    }

    /**
     * Attaching this listener makes the view clickable while clicks have no effect.
     */
    @Override
    public void onClick(View v) {
        // the method body is intentionally empty
    }
}
