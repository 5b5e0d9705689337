package com.bridelor;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The launcher screen: asks for the location permission the map needs and starts the push
 * registration, then opens login. Refusing the permission ends the app.
 */
public class ActivitySplashScreen extends BaseActivity {

    private final String[] locationPermissions = new String[]{
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private SplashPermissionHandler permissionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Login is only sent once key_registration_id is stored, so the registration starts here.
        startMessageService();

        permissionHandler = new SplashPermissionHandler(this);
        checkLocationPermission();
    }

    private void checkLocationPermission() {
        for (String permission : locationPermissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                permissionHandler.onResult(0);
                return;
            }
        }
        // After an earlier denial, explains first: OK requests again and CANCEL ends the app.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermissions[0])) {
            showRationale();
        } else {
            requestPermissions(locationPermissions);
        }
    }

    private void showRationale() {
        showAlertDialog("Needed following permission",
                "BrideLor needs 'Location' permission to show the places around you. Please grant it to proceed",
                "OK", "CANCEL", new PermissionRequestCallback(this, locationPermissions, new SplashExitCallback(this)));
    }

    /**
     * Reports 0 to the handler when either location permission is granted. A denial is explained
     * again while the system still allows asking; otherwise 1 is reported and the app ends. Not
     * passed on to BaseActivity, whose handling of code 12 is the camera's.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 12) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    permissionHandler.onResult(0);
                    return;
                }
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermissions[0])) {
                showRationale();
            } else {
                permissionHandler.onResult(1);
            }
        }
    }
}
