/*
 * Opens HomeScreen, passing the activity's last known location as the extra_location extra. Until
 * a location has been received, a click only shows a toast asking the user to wait.
 */
package com.bridelor;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.d2d.HomeScreen;

final class HomeScreenClickListener implements View.OnClickListener {

    private TabHostActivity activity;

    HomeScreenClickListener(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.lastLocation!=null){
            Intent intent = new Intent(activity, HomeScreen.class);
            intent.putExtra("extra_location",activity.lastLocation);
            activity.startActivity(intent);
        }
        else{
            Toast.makeText(activity,"Current location is empty, Please wait!",Toast.LENGTH_SHORT).show();
        }

    }
}
