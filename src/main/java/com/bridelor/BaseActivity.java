/*
 * Shared base for the app's screens: it wraps a private SharedPreferences file with typed get and
 * set helpers, builds an API requester and an analytics tracker in onCreate, and offers dialog,
 * keyboard and map helpers. Dialogs report choices through ResultCallback, where the positive
 * button sends 0 and the negative button sends 1. The camera permission flow runs through
 * requestCameraPermission, the rationale dialog, CameraPermissionCallback and
 * onRequestPermissionsResult. Request code 12 and the stored cameraCallback tie these steps
 * together. checkVersionUpdate parses a version JSON and then either shows an update prompt or
 * starts the message receiving service.
 */
package com.bridelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.bridelor.net.ApiRequester;
import com.bridelor.services.MessageReceivingService;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {
    private com.google.android.gms.analytics.Tracker tracker;
    private SharedPreferences prefs;
    public ApiRequester apiClient;
    /**
     * At most one progress dialog is tracked here; the field is null when none is open.
     */
    private ProgressDialog progressDialog;
    /** Waits for the camera permission the system prompt asks for; a grant gives it 0. */
    private ResultCallback cameraCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All pref helpers use this field, so none works before onCreate.
        prefs = getSharedPreferences("SMSOTP", MODE_PRIVATE);
        apiClient = new ApiRequester(getApplication());
        // The Application must be a SwachhApplication, or this cast throws and onCreate fails.
        SwachhApplication application = (SwachhApplication) getApplication();
        tracker = application.getDefaultTracker();
    }

    public final String getStringPref(String key) {
        return prefs.getString(key, "");
    }

    public final int getIntPref(String key) {
        return prefs.getInt(key, 0);
    }

    public final boolean setIntPref(String key, int value) {
        // commit writes synchronously and returns whether the write succeeded, and every setter
        // here passes that boolean back.
        return prefs.edit().putInt(key, value).commit();
    }

    public final boolean setStringPref(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    /**
     * Doubles are stored as strings, and an unset key reads as "0", giving 0.0. A non-numeric
     * string throws NumberFormatException. Example: setDoublePref("lat", 12.5) stores "12.5",
     * which reads back as 12.5.
     */
    public final double getDoublePref(String key) {
        return Double.parseDouble(prefs.getString(key, "0"));
    }

    public final boolean setDoublePref(String key, double value) {
        return prefs.edit().putString(key, value + "").commit();
    }

    public final boolean getBooleanPref(String key) {
        return getBooleanPref(key, false);
    }

    public final boolean getBooleanPref(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public final boolean setBooleanPref(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public final com.google.android.gms.analytics.Tracker getTracker() {
        return tracker;
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view, getCurrentFocus returns null and the resulting exception is caught
        // and printed, so the call just logs and returns.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final AlertDialog showAlertDialog(String title, String message, String positiveText,
                                                 String negativeText, @Nullable ResultCallback callback) {
        // title must be non-null; an empty title leaves the dialog without one.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(true);

        if (title.length() > 0) {
            alertDialogBuilder.setTitle(title);
        }

        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(positiveText, new PositiveClickListener(this, callback));
        // A null or empty negativeText gives a dialog with only the positive button.
        if (negativeText != null && negativeText.length() > 0) {
            alertDialogBuilder.setNegativeButton(negativeText, new NegativeClickListener(this, callback));
        }
        // This later call overrides the setCancelable(true) above, so the dialog closes only
        // through its buttons.
        alertDialogBuilder.setCancelable(false);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The dialog is returned so callers can dismiss it themselves.
        return alertDialog;
    }

    public final void showProgressDialog(String title, String message) {
        // Closing any earlier dialog first keeps a single tracked instance.
        dismissProgressDialog();

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // A finishing activity can't show a window. The dialog still stays in the field and is
        // cleared by the next dismissProgressDialog.
        if (!isFinishing())
            progressDialog.show();
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font settings to views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public final boolean checkVersionUpdate(String jsonData, ResultCallback callback) {
        final int code;
        final String title;
        final String message;
        final int forced;
        try {
            // Fields are expected as strings, e.g.
            // {"code":"15","title":"..","description":"..","isForced":"1"}. A missing field,
            // non-JSON input, or a non-numeric code or isForced lands in the catch.
            final JSONObject data = new JSONObject(jsonData);
            code = Integer.parseInt(data.getString("code"));
            title = data.getString("title");
            message = data.getString("description");
            forced = Integer.parseInt(data.getString("isForced"));
            Log.i("ap version", code + ", " + title + ", " + message + ", " + forced);
            // locate_marker is optional; when it is absent, key_centerMarker is stored as false.
            setBooleanPref("key_centerMarker", data.has("locate_marker") ? data.getBoolean("locate_marker") : false);
            // The callback gets 1 here and also in the catch, so it is told parsing is over
            // whichever way it went.
            callback.onResult(1);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult(1);
            // On a parse failure no update prompt appears and the message service is not started.
            return false;
        }

        String pkgName = getPackageName();
        // Example: with installed version 14, a server code of 15 shows the prompt, while a server
        // code of 14 skips it and starts the message service.
        if (code > getVersionCode()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialog);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setPositiveButton("Update", new UpdateClickListener(this, pkgName));

            alertDialogBuilder.setMessage(message);
            // isForced 1 offers Quit, which finishes the activity; any other value offers No
            // Thanks, which starts the message service.
            if (forced == 1)
                alertDialogBuilder.setNegativeButton("Quit", new QuitClickListener(this));
            else
                alertDialogBuilder.setNegativeButton("No Thanks", new NoThanksClickListener(this));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
            // true means the prompt is showing, and starting the service is left to the button
            // handlers.
            return true;
        }
        startMessageService();
        return false;
    }

    protected final void startMessageService() {
        Intent intent = new Intent(this, MessageReceivingService.class);
        startService(intent);
    }

    private int getVersionCode() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // This returns 0 when the package lookup fails, so any positive server code then
            // counts as newer.
            return 0;
        }
    }

    public final void goToLogin() {
        startActivity(new Intent(this, ActivityLogin.class));
        // Finishing removes this screen, so pressing back from login doesn't return here.
        finish();
    }

    /**
     * The lint check is suppressed, so callers must already hold location permission before
     * setMyLocationEnabled runs.
     */
    @SuppressLint("MissingPermission")
    public static void enableMapControls(GoogleMap map) {
        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);

        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setScrollGesturesEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setRotateGesturesEnabled(true);
    }

    public final void requestCameraPermission(ResultCallback callback) {
        // Below Android 6.0 permissions are granted at install, so the callback gets 0 straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] requestedPermissions = new String[1];
            requestedPermissions[0] = "android.permission.CAMERA";

            // The loop covers the single entry in requestedPermissions, and i selects the name
            // shown in the rationale text.
            for (int i = 0; i <= 0; i++) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    // When the system asks for an explanation, a dialog comes first. Its OK sends
                    // 0 to CameraPermissionCallback, which then requests the permission, and
                    // CANCEL passes 1 to the caller.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, requestedPermissions[0])) {
                        StringBuilder formattedText = new StringBuilder("Supervisor app needs '");
                        switch (i) {
                            case 0:
                                formattedText.append("Camera");
                                break;
                        }
                        formattedText.append("' permission to take photo. Please grand it to proceed");
                        showAlertDialog("Needed following permission", formattedText.toString(), "OK", "CANCEL", new CameraPermissionCallback(this, requestedPermissions, callback));
                    } else {
                        requestPermissions(requestedPermissions);
                    }
                    // The callback is stored for both branches so onRequestPermissionsResult can
                    // report the grant.
                    cameraCallback = callback;
                    return;
                }
            }
        }

        // Reached when the permission is already granted or the OS predates runtime permissions.
        callback.onResult(0);
    }

    public void requestPermissions(String[] permissions) {
        // Request code 12 is the only code onRequestPermissionsResult acts on.
        ActivityCompat.requestPermissions(this, permissions, 12);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            // An empty result array, as when the request is interrupted, produces no callback.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        // If the system still allows an explanation after a denial, the camera
                        // request starts again with a no-op callback. Otherwise a dialog backed by
                        // PermissionDeniedCallback is shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                            requestCameraPermission(new NoOpResultCallback(this));
                        } else {
                            StringBuilder formattedText = new StringBuilder("Supervisor app needs '");
                            switch (i) {
                                case 0:
                                    formattedText.append("Camera");
                                    break;
                            }
                            formattedText.append("' permission to take photo. Please grand it to proceed");
                            showAlertDialog("Needed following permission", formattedText.toString(), "OK", "CANCEL", new PermissionDeniedCallback(this));
                        }
                        // Returning on the first denial keeps cameraCallback from receiving 0.
                        return;
                    }
                }
                if (cameraCallback != null) {
                    // Reached only when every result is granted.
                    cameraCallback.onResult(0);
                }
            }
        }
    }
}
