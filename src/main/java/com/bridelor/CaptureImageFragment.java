/*
 * Runs the photo-capture map screen. Location fixes arrive through onLocationUpdate; they move the
 * camera, feed the map's location layer and, when throttling allows, start
 * FetchAddressIntentService. The service's result flows through AddressResultReceiver to the
 * server check in AddressResponseListener, which sets serverStatus and statusMessage. Those,
 * together with location accuracy or marker distance, decide whether the capture button goes on to
 * the permission request and the camera. Marker mode, toggled by the centre pin, uses the map
 * centre instead of the device position, limited to 200 m. Helper classes share the
 * package-private fields directly, and setupMap must run before any address lookup because it
 * creates the result receiver.
 */
package com.bridelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.bridelor.services.FetchAddressIntentService;

import java.io.File;
import java.io.IOException;

/**
 * Also acts as the map's location source: the map hands its listener over in activate, and each
 * fix is relayed to it.
 */
public final class CaptureImageFragment extends BaseFragment implements View.OnClickListener, LocationSource {

    /**
     * Null until MapReadyCallback assigns it; refreshData and CircleUpdateRunnable check for that,
     * and other map calls assume it is set.
     */
    GoogleMap map;
    /**
     * Tracks whether an intent service request is ongoing.
     */
    protected boolean addressRequestPending = false;
    /**
     * Defaults for the share link, replaced when the server returns code 104.
     */
    String twitterHandle = "@SwachhBharatGov";
    String twitterMessage = "";
    String twitterHashtags = "SwachhBharatMission,GetCleanSoon";
    /**
     * Whether the marker location is used instead of the current location
     */
    boolean markerMode = false;
    /**
     * Set when the camera starts moving, cleared when the camera goes idle
     */
    boolean cameraMoving = false;
    ImageView tweetButton;
    /**
     * Set in onAttach; every preference read and write on this screen goes through it.
     */
    BaseActivity activity;
    LinearLayout notificationLayout;
    TextView notificationMessage;
    Uri imageUri;
    /**
     * Given by the map in activate and dropped in deactivate; null means the map's location layer
     * is not listening.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Receiver for the response from FetchAddressIntentService.
     */
    private AddressResultReceiver resultReceiver;
    /**
     * Current device location and marker location
     */
    LatLng currentLatLng, markerLatLng;
    /**
     * Position of the last fix that passed the throttle, used for the 10 m distance check.
     */
    private LatLng lastLocation;
    /**
     * Number of location fixes counted for the accuracy display
     */
    private int fixCount = 0;
    /**
     * Time at which we last checked our address (in milliseconds)
     */
    private long lastFetchTime = 0;
    /**
     * View references
     */
    private ImageView captureButton;
    private TextView accuracyText;
    TextView cityText;
    private ImageView centerPin;
    ImageView logoView;
    private ImageView centerMarkerView;
    private View lineDots;

    /**
     * Circle drawn around the current location
     */
    Circle markerCircle;

    /**
     * Status of the area as returned by the server
     */
    int serverStatus = 0;
    /**
     * Shown in toasts and the notification bar, and compared with logoView's content description
     * to decide whether to reload the logo.
     */
    String statusMessage = "Please wait while we check whether Swachh Map is active in your area";
    /**
     * Null or empty hides the logo view.
     */
    String logoUrl;
    /**
     * Location accuracy (in meters)
     */
    private float accuracy = 0;
    /**
     * Set after the first status update; events are tracked only after that
     */
    boolean analyticsSent = false;
    /**
     * Path of the captured image file
     */
    private String imagePath;
    /***
     * Handler that runs the circle updater
     */
    private Handler handler = new Handler();
    /**
     * A single shared instance, so calling removeCallbacks before each post keeps at most one
     * circle update queued.
     */
    private Runnable markerUpdater = new CircleUpdateRunnable(this);

    /**
     * The arguments may carry the address-request-pending and location-address keys that
     * onCreateView reads.
     */
    public static BaseFragment newInstance(Bundle arguments) {
        BaseFragment fragment = new CaptureImageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a BaseActivity host; other code also casts it to TabHostActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_capture_img2, container, false);
        /*
         * Restore state
         */
        if (savedInstanceState != null) {
            // These keys match onSaveInstanceState, so a capture started before the fragment was
            // recreated can still find its file in onActivityResult.
            imageUri = savedInstanceState.getParcelable("file_uri");
            imagePath = savedInstanceState.getString("image_name");
        }

        logoView = (ImageView) v.findViewById(R.id.im_logo);
        centerPin = (ImageView) v.findViewById(R.id.img_pin);
        notificationLayout = (LinearLayout) v.findViewById(R.id.notification);
        notificationMessage = (TextView) v.findViewById(R.id.notification_message);
        tweetButton = (ImageView) v.findViewById(R.id.tweet);
        centerPin.setOnClickListener(new MarkerToggleClickListener(this));
        tweetButton.setOnClickListener(new TwitterShareClickListener(this));

        cityText = (TextView) v.findViewById(R.id.city);
        accuracyText = (TextView) v.findViewById(R.id.accuracyValue);
        centerMarkerView = (ImageView) v.findViewById(R.id.center_marker);
        lineDots = v.findViewById(R.id.line_dots);

        /**
         * Capture button
         */
        captureButton = (ImageView) v.findViewById(R.id.captureTrCaptur);
        captureButton.setOnClickListener(this);
        /**
         * Map setup
         */
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map2)).getMapAsync(new MapReadyCallback(this));

        /*
         * Restore state passed in the arguments
         */
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These keys are the same names onSaveInstanceState writes. A pending flag restored as
            // true blocks new lookups until a receiver result clears it.
            if (bundle.keySet().contains("address-request-pending")) {
                addressRequestPending = bundle.getBoolean("address-request-pending");
            }
            if (bundle.keySet().contains("location-address")) {
                activity.setStringPref("key_myAddress", bundle.getString("location-address"));
            }
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.captureTrCaptur) {
            // Marker mode checks the marker against the device position (e.g. 250 m away is
            // refused); otherwise the fix accuracy must be under 25 m.
            if (markerMode) {
                float[] dist = new float[1];
                android.location.Location.distanceBetween(currentLatLng.latitude, currentLatLng.longitude, markerLatLng.latitude, markerLatLng.longitude, dist);
                if (dist[0] >= 200f) {
                    captureButton.setBackgroundResource(R.drawable.camera_circle_bg3);
                    Toast.makeText(activity.getApplicationContext(), "Distance between current location and marker location is above 200m.", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (accuracy >= 25f) {
                    /*** Show the message and return if the accuracy is low */
                    captureButton.setBackgroundResource(R.drawable.camera_circle_bg3);
                    Toast.makeText(activity.getApplicationContext(), "Please wait till your location accuracy is below 25m.\n", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached in marker mode whatever the accuracy, so the button returns to its ready
            // background only when accuracy is also under 25 m.
            if (accuracy < 25f) {
                captureButton.setBackgroundResource(R.drawable.camera_circle_bg2);
            }

            // Only statuses outside 0, 10, 11 and 400, such as 1, go on to the address check; the
            // others show the server message and stop.
            if (serverStatus == 0 || serverStatus == 10) {
                Toast.makeText(activity.getApplicationContext(), statusMessage, Toast.LENGTH_LONG).show();
                return;
            } else if (serverStatus == 11) {
                Toast.makeText(activity.getApplicationContext(), statusMessage, Toast.LENGTH_LONG).show();
                return;
            } else if (serverStatus == 400) {
                Toast.makeText(activity.getApplicationContext(), statusMessage, Toast.LENGTH_LONG).show();
                return;
            } else {
                // An empty stored address means the geocoder has not answered yet.
                if (activity.getStringPref("key_myAddress") == null || activity.getStringPref("key_myAddress").equals("")) {
                    Toast.makeText(activity.getApplicationContext(), "Got your location. But now we are retrieving the address, Please wait.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // CaptureActionCallback launches the camera once the permission request reports status
            // 0.
            activity.requestCameraPermission(new CaptureActionCallback(this));
        }
    }

    /**
     * Always the same file, images/capImage.jpg under app storage; an existing one is deleted and
     * recreated, so each capture starts empty and replaces the last. Returns null when the
     * directory is unavailable or the file cannot be created. imagePath is set whenever the
     * directory exists, even if creation then fails.
     */
    File createImageFile() {
        File imagesPath = new File(getContext().getFilesDir(), "images");
        if (imagesPath.exists() || imagesPath.mkdirs() || imagesPath.isDirectory()) {
            imagePath = imagesPath.getPath() + File.separator + "capImage.jpg";
            File file = new File(imagePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file.delete();
                try {
                    file.createNewFile();
                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // if the result is capturing Image
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Request code 1 is the one CaptureActionCallback uses; imagePath is null here only if
            // createImageFile never reached a usable directory and no saved state restored it.
            if (imagePath == null) {
                Toast.makeText(activity.getApplicationContext(), "Oops something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                Intent intent = new Intent(activity, ActivityMarkPoints.class);
                intent.putExtra("image_path", imagePath);
                intent.putExtra("image_name", "capImage.jpg");
                // Comes from the last server reply and is empty when that reply had no place_type.
                intent.putExtra("place_type", ((TabHostActivity) activity).feedbackSummary);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity.getApplicationContext(), "Oops something went wrong " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the user's current address
        outState.putBoolean("address-request-pending", addressRequestPending);
        // onCreateView restores only file_uri and image_name from saved state; the first two keys
        // are read there from the arguments bundle.
        outState.putString("location-address", activity.getStringPref("key_myAddress"));
        outState.putParcelable("file_uri", imageUri);
        outState.putString("image_name", imagePath);
    }

    /**
     * Called by MapReadyCallback once map is set. It creates resultReceiver, which fetchAddress
     * hands to the service, so lookups rely on this having run.
     */
    @SuppressLint("MissingPermission")
    final void setupMap() {
        // Instantiate an AddressResultReceiver.
        resultReceiver = new AddressResultReceiver(this, new Handler());

        // Normal map type
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Works with setLocationSource below: the location dot follows the fixes this fragment
        // relays.
        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setScrollGesturesEnabled(true);
        // Zoom is left to the on-screen controls, and pinch zoom and rotation are off; scrolling
        // stays on so the map can be dragged under the centre marker.
        map.getUiSettings().setZoomGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.setLocationSource(this);
        /*
         * Camera change listener
         */
        map.setOnCameraMoveStartedListener(new CameraMoveStartListener(this));
        map.setOnCameraIdleListener(new CameraIdleListener(this));
        // Starts at the last fix or, before any fix, at the coordinates last stored in
        // preferences.
        LatLng latlng = currentLatLng;
        if (latlng == null) {
            latlng = new LatLng(activity.getDoublePref("key_latitude"), activity.getDoublePref("key_longitude"));
        }
        CameraPosition position = new CameraPosition.Builder()
                .target(latlng)
                .zoom(16)
                .bearing(0)
                .tilt(0)
                .build();
        // CameraAnimationCallback calls refreshData when this animation ends or is cancelled,
        // which sets the pin and marker views for the first time.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position), new CameraAnimationCallback(this));
    }

    /**
     * Called by CameraIdleListener with the camera centre. The distance is truncated to whole
     * metres, so 200.7 m counts as 200 and is accepted, while 201 m gets the on-screen warning and
     * no lookup. An accepted marker overwrites the stored latitude and longitude, so the next
     * lookup geocodes the marker. Without a fix yet, both the check and the save are skipped, and
     * the lookup uses the stored position.
     */
    public final void updateMarkerPosition(LatLng latLng) {
        float[] dist = new float[1];
        if (currentLatLng != null) {
            markerLatLng = map.getCameraPosition().target;
            android.location.Location.distanceBetween(currentLatLng.latitude, currentLatLng.longitude, markerLatLng.latitude, markerLatLng.longitude, dist);
            if ((int) dist[0] > 200) {
                accuracyText.setVisibility(View.VISIBLE);
                captureButton.setBackgroundResource(R.drawable.camera_circle_bg3);
                accuracyText.setText("Marker should with in the green circle.\nMarker is " + (int) dist[0] + "m away from your current location");
                return;
            } else {
                captureButton.setBackgroundResource(R.drawable.camera_circle_bg2);
                accuracyText.setVisibility(View.GONE);
                activity.setDoublePref("key_latitude", latLng.latitude);
                activity.setDoublePref("key_longitude", latLng.longitude);
            }
        }
        // Skipped while a lookup is pending; AddressResultReceiver clears the flag.
        if (!addressRequestPending) {
            notificationMessage.setText("Updating...");
            fetchAddress();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void deactivate() {
        this.locationListener = null;
    }

    @Override
    public void onStop() {
        Log.d("FragCapturImg", "onStop");
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Creates an intent, adds location data to it as an extra, and starts the intent service for
     * fetching an address.
     */
    private void fetchAddress() {
        Log.i("TAG", "starting fetch Intent service");
        // Set before the service starts so that updateMarkerPosition and onLocationUpdate do not
        // start a second lookup.
        addressRequestPending = true;
        // Start the address service
        Intent intent = new Intent(activity, FetchAddressIntentService.class);
        intent.putExtra("com.bridelor.RECEIVER", resultReceiver);
        // The service geocodes the stored preference coordinates, which hold either the latest fix
        // or an accepted marker position.
        intent.putExtra("com.bridelor.LOCATION_DATA_EXTRA", new LatLng(activity.getDoublePref("key_latitude"), activity.getDoublePref("key_longitude")));
        activity.startService(intent);
    }

    /**
     * Called with each location fix. It records accuracy and position and relays the fix to the
     * map. In marker mode it then only refreshes the circle. Otherwise it updates the accuracy
     * text, recentres the camera, stores the position and, subject to throttling, starts an
     * address lookup.
     */
    @Override
    public void onLocationUpdate(android.location.Location location) {
        accuracy = location.getAccuracy();
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        /**
         * Pass the location on to the map's location source listener
         */
        Log.e("FragCapturImg", "onLocationChanged");
        // The listener exists only while the map has activated this source.
        if (locationListener != null) {
            locationListener.onLocationChanged(location);
        } else {
            Log.e("FragCapturImg", "mListener == null");
        }
        // In marker mode a fix only recentres the circle; the return skips the camera move, the
        // saved coordinates and the lookup, so the marker position stays in charge.
        if (markerMode) {
            // accuracy counter
            fixCount++;
            // Set the marker circle
            handler.removeCallbacks(markerUpdater);
            handler.post(markerUpdater);
            return;
        } else {
            StringBuilder message = new StringBuilder();
            // The accuracy figure appears only once fixCount reaches 2; before that the text shows
            // Updating.... fixCount is not reset anywhere in this class, so fixes counted in
            // marker mode also count.
            if (accuracy < 25f) {
                fixCount++;
                if (fixCount >= 2) {
                    captureButton.setBackgroundResource(R.drawable.camera_circle_bg2);
                    message.append("Accuracy: ").append(Math.round(accuracy)).append("m");
                }
            } else {
                // Accuracy of 25 m or more sets the not-ready background, matching the check in
                // onClick.
                captureButton.setBackgroundResource(R.drawable.camera_circle_bg3);
                message.append("Please wait till your location\naccuracy is below 25m.")
                        .append("\n")
                        .append("\nAccuracy: ").append(Math.round(accuracy)).append("m");
            }
            accuracyText.setVisibility(View.VISIBLE);
            if (message.length() > 0) {
                accuracyText.setText(message.toString());
            } else {
                accuracyText.setText("Updating...");
            }
            message.setLength(0);
        }
        /**
         * Save location
         */
        double longitude;
        double latitude;
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        /**
         * Animate camera to current location
         */
        LatLng latLng = new LatLng(latitude, longitude);
        LatLng coords = new LatLng(latitude, longitude);

        activity.setDoublePref("key_latitude", latitude);
        activity.setDoublePref("key_longitude", longitude);
        // The instant move followed by an animation to zoom 16 keeps the camera on the fix even
        // after the user drags the map away.
        map.moveCamera(CameraUpdateFactory.newLatLng(coords));

        CameraPosition position = new CameraPosition.Builder()
                .target(latLng)
                .zoom(16)
                .bearing(0)
                .tilt(0)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position));

        // Throttle: a fix under 10 m from the last accepted one, or within 2000 ms of it, starts
        // no lookup. E.g. a fix 15 m away but only 1.5 s later is skipped, and lastLocation keeps
        // the older point for the next comparison.
        if (lastLocation != null) {
            float[] dist = new float[1];
            Location.distanceBetween(lastLocation.latitude, lastLocation.longitude, latLng.latitude, latLng.longitude, dist);
            if (dist[0] < 10f) {
                Log.e("TAG", "distance[0]-" + dist[0]);
                return;
            }
        }
        if (lastFetchTime + 2000 > System.currentTimeMillis()) {
            Log.e("TAG", "Invoked less than 2 sec");
            return;
        }
        // Both are updated even when a pending lookup blocks fetchAddress below.
        lastLocation = latLng;
        lastFetchTime = System.currentTimeMillis();

        // Start the service to fetch the address if we're not already waiting for one
        if (!addressRequestPending) {
            fetchAddress();
        }
    }

    /**
     * Syncs the marker UI with the key_centerMarker preference and markerMode. With the preference
     * off, the pin is hidden and marker mode is forced off. Marker mode on shows the centre
     * marker, queues a circle update and shows a toast on every call. Marker mode off clears the
     * map and resets the accuracy text to Updating....
     */
    @Override
    public final void refreshData() {
        // If marker mode enabled, show
        if (activity.getBooleanPref("key_centerMarker", false)) {
            centerPin.setVisibility(View.VISIBLE);
        } else {
            centerPin.setVisibility(View.GONE);
            markerMode = false;
        }
        if (markerMode) {
            // Enabled
            centerPin.setImageResource(R.drawable.ic_pin_dis);
            centerMarkerView.setVisibility(View.VISIBLE);
            lineDots.setVisibility(View.VISIBLE);
            handler.removeCallbacks(markerUpdater);
            handler.post(markerUpdater);
            Toast.makeText(activity, "Marker location will be used for complaints instead of your current location", Toast.LENGTH_SHORT).show();
        } else {
            // Disabled
            centerPin.setImageResource(R.drawable.ic_pin_en);
            markerCircle = null;
            if (map != null) {
                // Removes every overlay, including the circle; markerCircle was nulled just above
                // so CircleUpdateRunnable draws a new one next time.
                map.clear();
            }
            accuracyText.setVisibility(View.VISIBLE);
            accuracyText.setText("Updating...");
            centerMarkerView.setVisibility(View.GONE);
            lineDots.setVisibility(View.GONE);
        }
    }

}
