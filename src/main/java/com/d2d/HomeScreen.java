/*
 * Activity for the D2D screens. onCreate turns the launching intent's "extra_location" into a
 * "latitude, longitude" string and parses the "key_userInfo" preference JSON into a UserAddress
 * with Gson. showFragment places fragments in R.id.container and is also called by HomeFragment.
 */
package com.d2d;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.d2d.model.UserAddress;
import com.google.gson.Gson;
import com.bridelor.BaseActivity;
import com.bridelor.R;

/**
 * Hosts the D2D screens: the request tabs when the stored user info is valid,
 * the user info form otherwise.
 */
public class HomeScreen extends BaseActivity {


    public String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.d2d_activity_home_screen);


        try {
            Intent intent = getIntent();

            Location location = intent.getParcelableExtra("extra_location");

            // For latitude 12.5 and longitude 77.25 this gives "12.5, 77.25". A missing extra
            // leaves the local variable null, and the call throws.
            this.location = location.getLatitude() + ", " + location.getLongitude();
        } catch (Exception e) {
            e.printStackTrace();
            // The try block's local variable is out of scope here, so this assigns the field,
            // which ends up as "".
            location = "";
        }

        // If the preference cannot be parsed, the exception is caught and userAddress stays null,
        // which leads to the form branch.
        String userInfoString = getStringPref("key_userInfo");
        UserAddress userAddress = null;
        try {
            Gson gson = new Gson();
            userAddress = gson.fromJson(userInfoString, UserAddress.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only an empty result from validate counts as complete user info.
        if (userAddress != null && UserInfoFragment.validate(userAddress).length() == 0) {
            showFragment(new HomeFragment(), false, true);
        } else {
            Bundle args = new Bundle();
            // This flag tells UserInfoFragment that it was opened from this activity at start-up.
            args.putBoolean("isFromHome", true);
            showFragment(UserInfoFragment.newInstance(args), false, true);
        }
    }

    /**
     * Both start-up calls replace without using the back stack, so the first screen has no
     * back-stack entry. Pushed entries are named with fragment.toString().
     */
    public final void showFragment(Fragment fragment, boolean addToBackStack, boolean replace) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (replace)
            transaction.replace(R.id.container, fragment);
        else
            transaction.add(R.id.container, fragment);

        if (addToBackStack) {
            transaction.addToBackStack(fragment.toString());
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Delegates unchanged, so Back pops the last pushed fragment or, if none is left, leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
