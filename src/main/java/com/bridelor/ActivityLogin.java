/*
 * Login screen that signs the user in with a Google account. onCreate opens the local database
 * once, builds the Google sign-in client, and then either checks network and GPS or, when a
 * Facebook or Google login flag is already stored, skips straight to ActivitySMS. Tapping the
 * Google button starts sign-in under request code 9001. onActivityResult reads the account and
 * sends a login request carrying email, id, name, device id and push registration id, handled by
 * LoginResponseCallback. The client connects in onStart and disconnects in onStop, each only when
 * a network is available.
 */
package com.bridelor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.bridelor.database.DatabaseHelper;

import org.json.JSONObject;

public class ActivityLogin extends BaseActivity
        implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog networkErrorDialog;
    /**
     * Value of the tag query parameter in the login URL.
     */
    private static String loginTag = "login";

    public boolean loginInProgress = false;

    public boolean signingInWithFacebook = false;
    /**
     * Set only when the Google button is tapped with a network; onActivityResult sends a login
     * request only while this is true.
     */
    public boolean signingInWithGoogle = false;

    private LocationManager locationManager;
    private int logoHeight = 50;
    private int screenWidth = 40;
    private int screenHeight = 40;
    private DisplayMetrics displayMetrics;
    ProgressDialog loginProgressDialog;
    private SharedPreferences preferences;

    String googleUserId;
    private String googleDisplayName;
    private String googleEmail;
    private GoogleApiClient googleApiClient;
    JSONObject jsonResponse;
    com.google.android.gms.analytics.Tracker analyticsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Opening the writable database and closing it at once does no reads or writes here; it
        // only forces the database to be opened when the login screen starts.
        DatabaseHelper db = new DatabaseHelper(this);
        SQLiteDatabase sqldb = db.getWritableDatabase();
        sqldb.close();
        db.close();

        // The default sizes above are overwritten here: logo height from the drawable's intrinsic
        // size, screen width and height in pixels from the default display.
        logoHeight = getResources().getDrawable(R.drawable.logo).getIntrinsicHeight();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Private preferences file named "SMSOTP".
        preferences = getSharedPreferences("SMSOTP", MODE_PRIVATE);

        // the stored registration ID is read but not used here
        preferences.getString("RegistrationID", "");
        // Asking for email and profile is what makes the account's email and display name
        // available for the login URL.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        findViewById(R.id.login_img_gplus).setOnClickListener(this);
        // This activity receives connection failures; connecting and disconnecting happen in
        // onStart and onStop, not here.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addOnConnectionFailedListener(this)
                .build();

        // True only when neither the Facebook nor the Google login flag is stored.
        if (!(getBooleanPref("key_isFbLogIn") || getBooleanPref("key_isGplusLogIn")) || !(getBooleanPref("key_isFbLogIn") || getBooleanPref("key_isGplusLogIn"))) {
            // The network dialog does not stop the flow; the GPS check below still runs.
            if (!isNetworkAvailable()) {
                showNetworkError();
                networkErrorDialog.show();
            }
            try {
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // Any exception from the location service is caught below, so the screen still
                // opens without the GPS prompt.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.notice);
                    builder.setMessage(getString(R.string.direction_alert));
                    builder.setPositiveButton(getString(R.string.settings),
                            new LoginRetryClickListener(this, 1));
                    builder.setNegativeButton("Cancel",
                            new LoginFinishClickListener(this));
                    builder.setOnCancelListener(new LoginCancelListener(this));
                    builder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Get tracker.
            analyticsTracker = ((SwachhApplication) getApplication()).getDefaultTracker();
        } else {
            // A stored login flag skips this screen; finishing keeps back from returning here.
            Intent intent = new Intent(ActivityLogin.this, ActivitySMS.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_img_gplus:
                // Without a network only the error dialog shows and no sign-in starts.
                if (!isNetworkAvailable()) {
                    showNetworkError();
                    networkErrorDialog.show();
                } else {
                    signingInWithGoogle = true;
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    // 9001 must match the request code checked in onActivityResult.
                    startActivityForResult(signInIntent, 9001);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("google", "onConnectionFailed");
        if (!connectionResult.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this,
                    0).show();
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a network at start the client stays disconnected, and tapping the Google button
        // then shows the network dialog instead.
        if (isNetworkAvailable()) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isNetworkAvailable()) {
            // The null and isConnected checks skip the disconnect when the client never connected.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {

        // Only the Google sign-in result is handled; results for other request codes, such as the
        // location settings screen, are ignored.
        if (requestCode == 9001) {
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            if (signInResult == null) {
                Log.e("null google result", "null google result");
            }
            // Null and failed results are logged here, and both also reach the error toast in the
            // final else.
            if (signInResult != null && !signInResult.isSuccess()) {
                Log.e("failed google result", "failure " + signInResult.getStatus());
            }
            if (signInResult != null && signInResult.isSuccess()) {
                GoogleSignInAccount signInAccount = signInResult.getSignInAccount();

                googleDisplayName = signInAccount.getDisplayName();
                googleEmail = signInAccount.getEmail();
                // this is used as the id of the user
                googleUserId = signInAccount.getId();

                // logging in to the app via Google+
                if (signingInWithGoogle) {
                    // With no account id only a toast is shown; no dialog or request follows.
                    if (googleUserId == null) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Error occurred while logging in!", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        // showing a progress dialog
                        loginProgressDialog = new ProgressDialog(ActivityLogin.this);
                        Log.i("TAG", "call_fb: " + false + " call_gplus: " + signingInWithGoogle);
                        String progressDialogText = "";
                        // Only the Google path sets the text, so the dialog reads "Logging in with
                        // Google+...".
                        if (signingInWithGoogle)
                            progressDialogText = "Logging in with Google+...";
                        loginProgressDialog.setMessage(progressDialogText);
                        loginProgressDialog.setIndeterminate(false);
                        loginProgressDialog.setCancelable(false);
                        loginProgressDialog.show();

                        // sending the user details to the server
                        if (!getStringPref("key_registration_id").equals("")) {
                            Log.i("TAG", "Hello: " + getStringPref("key_registration_id"));
                            String facebookOrGoogleId = "";
                            String facebookOrGoogleEmail = "";
                            String socialAccountName = "";

                            // logging with Google
                            if (signingInWithGoogle) {
                                facebookOrGoogleId = googleUserId;
                                facebookOrGoogleEmail = googleEmail;
                                socialAccountName = googleDisplayName;
                            }
                            String loginUrl = "http://www.cleanpoints.example/Webservices/index.php?tag=" + loginTag
                                    + "&email=" + Uri.encode(facebookOrGoogleEmail)
                                    + "&conect_id=" + facebookOrGoogleId + "&soc_name=gplus"
                                    + "&name=" + (socialAccountName == null ? "Anonymous" : Uri.encode(socialAccountName))
                                    + "&device_id=" + getStringPref("device_id")
                                    + "&registrationId=" + getStringPref("key_registration_id");

                            // The progress dialog stays open here; the response goes to
                            // LoginResponseCallback, which is given this activity.
                            apiClient.get(loginUrl, new LoginResponseCallback(this));
                        } else {
                            // no push registration id yet: registration starts again if it ended, for the next try
                            loginProgressDialog.dismiss();
                            startMessageService();
                            Toast.makeText(getApplicationContext(), "There seems to be an error while logging in. Please try again!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "There seems to be an error while logging in. Please try again!", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Returns true whenever the system reports an active network; its connected state is not
     * checked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = connManager.getActiveNetworkInfo();
        return activeNet != null;
    }

    /**
     * Builds a new dialog that cannot be cancelled and stores it in networkErrorDialog; callers
     * show it right after. Its OK button is handled by LoginBackClickListener.
     */
    private void showNetworkError() {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.err_network_failure_title)
                .setMessage(R.string.err_network_failure_message).setCancelable(false)
                .setPositiveButton("OK", new LoginBackClickListener(this));
        networkErrorDialog = dialogBuilder.create();
    }

    // opens the system location settings, the result comes back with the given request code
    static void openLocationSettings(ActivityLogin login, int requestCode) {
        // The settings screen's result returns through onActivityResult, which acts only on
        // request code 9001.
        login.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), requestCode);
    }
}
