/*
 * Abstract fragment base: hosts call refreshData to reload and onLocationUpdate with new fixes,
 * and onLocationDisabled is optional and empty by default.
 */
package com.bridelor;

import android.location.Location;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract void refreshData();

    protected final void bindClickListener(final View view) {
        view.setOnClickListener(new BaseFragmentClickListener(this));
    }

    public abstract void onLocationUpdate(Location location);
    public void onLocationDisabled() {}
}
