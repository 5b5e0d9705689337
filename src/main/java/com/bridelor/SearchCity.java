/*
 * Screen that puts a SearchFragment into R.id.container and reports RESULT_CANCELED to the
 * activity that launched it when the user backs out.
 */
package com.bridelor;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

public class SearchCity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_city);

        // The fragment gets an empty Bundle as its arguments.
        BaseFragment searchFragment = SearchFragment.newInstance(new Bundle());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, searchFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();

    }

    @Override
    public void onBackPressed() {
        // Set before super, because super finishes the activity and a result is only delivered if
        // it is set before finishing.
        setResult(RESULT_CANCELED);
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
