/*
 * Shows cleanliness reports as Google Maps markers and as a card list that slides over the map.
 * The data comes from a web service in one of three modes: places around the stored location,
 * places found by an address search, or the user's own markers. The fragment can instead show a
 * single point passed in its arguments from a notification. loadPlaces resets the counters and the
 * map, then hands the response to MarkerListResponseListener together with the mode. The static
 * applyFilters redraws markerList through the filters list into filteredMarkers, and each marker
 * title is that marker's index in the adapter list. fromNotification is true while a notification
 * point is shown, and it blocks refreshData and the camera following in onLocationUpdate.
 */
package com.bridelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.bridelor.adapters.MarkerActionListener;
import com.bridelor.adapters.MarkerListAdapter;
import com.bridelor.dialog.CommentDialog;
import com.bridelor.helper.TimestampComparator;
import com.bridelor.models.MarkerList;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class NearByMeFragment extends BaseFragment
    implements CompoundButton.OnCheckedChangeListener,
        com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener,
        com.google.android.gms.maps.LocationSource,
        MarkerActionListener {

  /**
   * Filled asynchronously after getMapAsync. loadPlaces checks it for null before clearing; the
   * other methods dereference it directly.
   */
  GoogleMap googleMap;
  TextView cleanText;
  TextView dirtyText;
  TextView invalidText;
  TextView reopenText;

  private View mapLayout;
  Marker selectedMarker;
  RecyclerView recyclerView;
  /**
   * Type names that applyFilters matches without regard to case. byMe mode sets all four, and
   * applyFilters substitutes an empty list when this is null.
   */
  List<String> filters;
  MarkerListAdapter markerAdapter;
  /**
   * Built from the search result's EXTRA_F extra as a string, for example "30", and appended to
   * address searches. It stays null until a search result arrives.
   */
  String daysFilter;
  /**
   * Set only by showNotificationPoint. loadPlaces, moveCameraToLastLocation and a search result
   * clear it.
   */
  boolean fromNotification = false;
  String searchText = "";
  SwitchCompat markedByMeSwitch;
  TextView allText;
  TextView byMeText;
  private TextView cityText;
  TextView toastText;
  /**
   * Holds the full result of the latest load, or the single notification point. applyFilters sorts
   * its list in place and reads its server counts.
   */
  MarkerList markerList;
  BaseActivity activity;
  /**
   * A null value means no filter has run, so slideInList falls back to markerList. applyFilters
   * rebuilds it in drawing order, which keeps marker titles equal to list indexes.
   */
  ArrayList<MarkerList.MarkerData> filteredMarkers;
  /**
   * Created when the fragment is constructed. It delays both the toast fade and the progress
   * dismissal.
   */
  Handler handler = new Handler();
  ProgressDialog progressDialog;
  Runnable hideProgressTask = new DismissProgressTask(this);
  private LocationManager locationManager;
  private Location lastLocation;
  private com.google.android.gms.maps.LocationSource.OnLocationChangedListener locationListener;

  private ImageView reopenIcon;
  private ArrayList<String> feedbackOptions = new ArrayList<>();
  /**
   * Set by onShareClick before the asynchronous image check; it is -1 until a share is tapped.
   */
  int clickedPosition = -1;

  public static BaseFragment newInstance(Bundle bundle) {
    NearByMeFragment fragment = new NearByMeFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a BaseActivity; any other host throws ClassCastException here.
    activity = (BaseActivity) context;
  }

  @Override
  @Nullable
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_nearbyme2, container, false);

    // The map is a nested fragment, so it is looked up in the child fragment manager rather than
    // in the inflated view.
    SupportMapFragment mapFrag =
        (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
    cleanText = (TextView) view.findViewById(R.id.nearTvClean);
    dirtyText = (TextView) view.findViewById(R.id.nearTvDirty);
    invalidText = (TextView) view.findViewById(R.id.nearTvInvalid);
    reopenText = (TextView) view.findViewById(R.id.nearTvRepeat);

    reopenIcon = (ImageView) view.findViewById(R.id.txt_reopened);
    toastText = (TextView) view.findViewById(R.id.toast);
    byMeText = view.findViewById(R.id.txt_byme);
    allText = view.findViewById(R.id.txt_all);
    markedByMeSwitch = (SwitchCompat) view.findViewById(R.id.markedByMe);
    cityText = (TextView) view.findViewById(R.id.nearLlyCity);
    recyclerView = (RecyclerView) view.findViewById(R.id.list);
    mapLayout = view.findViewById(R.id.map_layout);
    // The map is not ready when this method returns. Anything that uses googleMap has to wait
    // until this callback has delivered it.
    mapFrag.getMapAsync(new NearByMeMapReadyCallback(this));
    // The adapter starts empty; every load and every filter pass replaces its contents through
    // setMarkers.
    markerAdapter = new MarkerListAdapter(getActivity(), new ArrayList<>());
    markerAdapter.setListener(this);
    LinearLayoutManager mLinearLayoutManager =
        new LinearLayoutManager(getActivity().getApplicationContext());
    recyclerView.setLayoutManager(mLinearLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(markerAdapter);
    reopenIcon.setVisibility(View.GONE);
    reopenIcon.setTag("reopen");
    reopenIcon.setOnClickListener(new ChoiceDialogClickListener(this));
    return view;
  }

  /**
   * Wires the map and switch listeners. If the arguments carry showPoint=true and a JSON "data"
   * string, it draws that one point and sets the counters to match it. It also makes that point
   * the only card. googleMap must already be set, because it is used at once.
   */
  public void showNotificationPoint() {
    int placeTypeDrawable;
    BaseActivity.enableMapControls(googleMap);
    googleMap.setOnInfoWindowClickListener(this);
    googleMap.setLocationSource(this);
    markedByMeSwitch.setOnCheckedChangeListener(this);
    allText.setVisibility(View.VISIBLE);
    byMeText.setVisibility(View.GONE);
    markedByMeSwitch.setOnTouchListener(new ToggleTouchListener(this));

    cityText.setOnClickListener(new SearchCityClickListener(this));
    if (getArguments() != null) {
      final boolean showPoint = getArguments().getBoolean("showPoint", false);

      if (showPoint) {

        Log.i("FragNearByMe", "from notification");
        try {
          // The outer catch only logs a malformed "data" string. A required key missing from a
          // valid object reaches the inner catch, which shows the error toast.
          JSONObject point = new JSONObject(getArguments().getString("data"));
          fromNotification = true;
          markedByMeSwitch.setThumbResource(R.drawable.thumb_dis);
          allText.setTextColor(Color.parseColor(getString(R.color.switch_thumb_dis)));
          Log.i("b string", point.toString());
          markerList = new MarkerList();
          MarkerList.MarkerData markerData = new MarkerList.MarkerData();
          // Removes all earlier markers so that only the notified point stays on the map.
          googleMap.clear();
          try {
            markerData.setLatitude(point.getString("latitude"));
            markerData.setLongitude(point.getString("longitude"));
            markerData.setPlaceType(point.getString("place_type"));
            LatLng latLng =
                new LatLng(
                    Double.parseDouble(markerData.getLatitude()),
                    Double.parseDouble(markerData.getLongitude()));
            CameraPosition cameraPosition =
                new CameraPosition.Builder().target(latLng).zoom(15f).bearing(0).tilt(30).build();
            googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
            com.google.android.gms.maps.model.MarkerOptions markerOptions;

            invalidText.setVisibility(View.VISIBLE);
            reopenText.setVisibility(View.VISIBLE);
            // The counters describe just this one point. A dirty point with a positive feedback
            // count shows REOPEN : 1 and DIRTY : 0 with the brown icon; without one it shows DIRTY
            // : 1 with the red icon.
            if (markerData.getPlaceType().equalsIgnoreCase("dirty")) {
              if (markerData.getFeedback_count() != null && markerData.getFeedback_count() > 0) {
                placeTypeDrawable = R.drawable.ic_brown_2;
                reopenText.setText("REOPEN : 1");
                dirtyText.setText("DIRTY : 0");
              } else {

                placeTypeDrawable = R.drawable.ic_red;
                reopenText.setText("REOPEN : 0");
                dirtyText.setText("DIRTY : 1");
              }

              cleanText.setText("CLEAN : 0");
              invalidText.setText("INVALID : 0");
              markerData.setShowDescription(true);

            } else if (markerData.getPlaceType().equalsIgnoreCase("clean")) {
              placeTypeDrawable = R.drawable.ic_green;
              cleanText.setText("CLEAN : 1");
              dirtyText.setText("DIRTY : 0");
              invalidText.setText("INVALID : 0");
              markerData.setShowDescription(false);
            } else if (markerData.getPlaceType().equalsIgnoreCase("deleted")) {
              placeTypeDrawable = R.drawable.ic_pink;
              cleanText.setText("CLEAN : 0");
              dirtyText.setText("DIRTY : 0");
              invalidText.setText("INVALID : 1");
              markerData.setShowDescription(false);
            } else {
              // An unknown place type gets resource id 0, and the counter texts are left as they
              // were.
              placeTypeDrawable = 0;
            }

            // The title "0" is the card's index in the one-element list, so an info-window click
            // opens card 0 through onInfoWindowClick.
            markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).title("0");
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(placeTypeDrawable));

            Marker marker = googleMap.addMarker(markerOptions);

            // These keys are read after the marker has been added. If a required one such as "id"
            // or "updated_date" is missing, the marker stays drawn and the error toast appears.
            markerData.setId(point.getString("id"));
            markerData.setUserId(point.getString("user_id"));
            markerData.setDescription(point.getString("description"));
            if (point.has("icon") && !point.isNull("icon")) {
              markerData.setIcon(point.getString("icon"));
            } else {
              markerData.setIcon("");
            }
            if (point.has("ticket_id")) {
              markerData.setTicketId(point.getString("ticket_id"));
            } else {
              markerData.setTicketId("-");
            }
            if (point.has("ward_number")) {
              String wardNo = point.getString("ward_number");
              // An absent key, an empty string and the literal text "null" all fall back to ward
              // "1".
              if (wardNo != null && wardNo.length() > 0 && !wardNo.equalsIgnoreCase("null")) {
                markerData.setWardNumber(wardNo);
              } else {
                markerData.setWardNumber("1");
              }
            } else {
              markerData.setWardNumber("1");
            }
            if (point.has("image")) {
              markerData.setImage(point.getString("image"));
            } else {
              markerData.setImage("");
            }
            if (point.has("Red_rate")) {
              markerData.setRedRate(point.getString("Red_rate"));
            } else {
              markerData.setRedRate("0");
            }
            if (point.has("Green_rate")) {
              markerData.setGreenRate(point.getString("Green_rate"));
            } else {
              markerData.setGreenRate("0");
            }

            markerData.setUpdatedDate(point.getString("updated_date"));

            // getString throws when "address" is absent, so only an empty value or the text "null"
            // falls back to "-".
            if (point.getString("address") != null
                && !point.getString("address").equals("")
                && !point.getString("address").equals("null")) {
              markerData.setAddress(point.getString("address"));
            } else {
              markerData.setAddress("-");
            }
            recyclerView.scrollToPosition(0);

            List<MarkerList.MarkerData> list = new ArrayList<>();
            list.add(markerData);
            markerList.setMarkerData(list);

            markerAdapter.setMarkers(markerList.getMarkerData());
            googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
            marker.showInfoWindow();

          } catch (JSONException e1) {
            Toast.makeText(activity, "Some error has occurred", Toast.LENGTH_LONG).show();
            e1.printStackTrace();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Skipped while a notification point is shown, so the around-me load does not replace that
   * point.
   */
  @Override
  public void refreshData() {
    if (!fromNotification) {
      showAroundMe();
    }
  }

  /**
   * Centres on the coordinates last saved in preferences (onLocationUpdate writes them) at zoom 15
   * with tilt 30.
   */
  private void moveCameraToLastLocation() {
    fromNotification = false;
    LatLng latLng =
        new LatLng(
            activity.getDoublePref("key_latitude"),
            activity.getDoublePref("key_longitude"));
    CameraPosition cameraPosition =
        new CameraPosition.Builder().target(latLng).zoom(15f).bearing(0).tilt(30).build();
    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
  }

  /**
   * The map's my-location layer registers here. onLocationUpdate forwards fixes to this listener
   * while it is set.
   */
  @Override
  public void activate(com.google.android.gms.maps.LocationSource.OnLocationChangedListener listener) {
    locationListener = listener;
  }

  @Override
  public void deactivate() {
    locationListener = null;
  }

  private void showAroundMe() {
    loadPlaces("around_me", "");
    moveCameraToLastLocation();
  }

  /**
   * Returns true when the fragment is detached, which lets loadPlaces reach its own activity
   * check. Otherwise it returns true whenever any active network is reported, whether or not it is
   * connected.
   */
  private boolean isNetworkAvailable() {
    if (activity == null) return true;
    ConnectivityManager connectivityManager =
        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null;
  }

  @Override
  public void onInfoWindowClick(Marker marker) {
    // Titles hold the adapter index as text. A marker without a title is ignored, and a
    // non-numeric title would throw NumberFormatException.
    String title = marker.getTitle();
    if (title == null) return;
    onCardClick(Integer.parseInt(title));
  }

  @SuppressLint("ResourceType")
  public void loadPlaces(final String type, final String searchString) {
    if (!isNetworkAvailable()) {
      showToast(getString(R.string.err_network_failure_message));
      return;
    }
    if (activity == null || activity.isFinishing()) return;

    fromNotification = false;
    ProgressDialog dialog =
        ProgressDialog.show(activity, "Marking sites on the Map", "Please wait..", true, false);
    if (!activity.isFinishing()) {
      dialog.show();
    }

    // Each run of whitespace becomes %20 and the text is lower-cased, so "Old  Town" becomes
    // "old%20town".
    final String query = searchString.replaceAll("\\s+", "%20").toLowerCase();
    String fullURL = "";
    markerList = new MarkerList();
    cleanText.setText("CLEAN : 0");
    dirtyText.setText("DIRTY : 0");
    if (googleMap != null) {
      googleMap.clear();
    }
    // Clearing the filter result makes slideInList show the full new list until applyFilters runs
    // again.
    filteredMarkers = null;
    if (type.equals("around_me")) {
      markedByMeSwitch.setThumbResource(R.drawable.thumb);
      allText.setTextColor(Color.parseColor(getString(R.color.switch_thumb)));
      cityText.setText("Search City");

      // The listener is detached while the switch is reset. Otherwise setChecked(false) would fire
      // onCheckedChanged, which calls showAroundMe and loads again.
      markedByMeSwitch.setOnCheckedChangeListener(null);
      markedByMeSwitch.setChecked(false);
      allText.setVisibility(View.VISIBLE);
      byMeText.setVisibility(View.GONE);
      markedByMeSwitch.setOnCheckedChangeListener(this);

      fullURL =
          "http://www.service.example/Webservices/index.php?"
              + "tag=PlacesAroundYou&latitude="
              + activity.getDoublePref("key_latitude")
              + "&longitude="
              + activity.getDoublePref("key_longitude")
              + "&user_id="
              + activity.getStringPref("user_id");
      reopenIcon.setVisibility(View.GONE);
    } else if (type.equals("address")) {
      markedByMeSwitch.setThumbResource(R.drawable.thumb_dis);
      allText.setTextColor(Color.parseColor(getString(R.color.switch_thumb_dis)));
      // Capitalises only the first letter, so "oLD town" becomes "Old town". searchString must not
      // be empty, or substring(0, 1) throws.
      cityText.setText(searchString.substring(0, 1).toUpperCase() + searchString.substring(1).toLowerCase());
      fullURL = "http://www.service.example/Webservices/index.php?" + "tag=searchPlaces&address=" + query;

      markedByMeSwitch.setOnCheckedChangeListener(null);
      markedByMeSwitch.setChecked(false);

      allText.setVisibility(View.VISIBLE);
      byMeText.setVisibility(View.GONE);
      markedByMeSwitch.setOnCheckedChangeListener(this);
      reopenIcon.setVisibility(View.GONE);

      fullURL +=
          "&days_filter=" + daysFilter + "&user_id=" + activity.getStringPref("user_id");

    } else if (type.equals("byMe")) {
      // The switch is not reset here because this mode is entered by checking the switch. All four
      // filters are selected so that applyFilters shows every type.
      markedByMeSwitch.setThumbResource(R.drawable.thumb);
      allText.setTextColor(Color.parseColor(getString(R.color.switch_thumb)));
      cityText.setText("Search City");
      fullURL =
          "http://www.service.example/Webservices/bymemarkers.php?"
              + "call=get_markers"
              + "&user_id="
              + activity.getStringPref("user_id");
      reopenIcon.setVisibility(View.VISIBLE);
      reopenIcon.setTag("reopen");

      filters = new ArrayList<>();
      filters.add("dirty");
      filters.add("clean");
      filters.add("invalid");
      filters.add("reopen");
    }

    // Every parameter travels in the query string; the empty map is the form body.
    activity.apiClient.postForm(
        fullURL, new HashMap<>(), new MarkerListResponseListener(this, dialog, type));
  }

  @Override
  public void onLocationUpdate(Location location) {
    // A fix enters the following branch only if there is a previous fix, the new fix is more than
    // 50 m from it, less than 5 s old and accurate to under 50 m. The first fix therefore never
    // enters the branch; it is only stored and forwarded.
    if (lastLocation != null
        && lastLocation.distanceTo(location) > 50
        && location != null
        && location.getTime() > Calendar.getInstance().getTimeInMillis() - 5000
        && location.getAccuracy() < 50) {

      lastLocation = location;
      activity.setDoublePref("key_latitude", location.getLatitude());
      activity.setDoublePref("key_longitude", location.getLongitude());
      if (!fromNotification) {
        if (this.locationListener != null) {
          locationListener.onLocationChanged(location);
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        LatLng latLng = new LatLng(latitude, longitude);
        activity.setDoublePref("key_latitude", latitude);
        activity.setDoublePref("key_longitude", longitude);
        LatLng ll = new LatLng(latitude, longitude);

        // The zoom is truncated before the comparison, so 4.7 counts as 4 and the view is treated
        // as zoomed out. The byMe overview at zoom 4 is therefore not recentred.
        boolean zoomedOut = ((int) googleMap.getCameraPosition().zoom) <= 4;
        if (!zoomedOut) {
          if (!fromNotification) {
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(ll));
          }
          int currentZoom = (int) googleMap.getCameraPosition().zoom;
          CameraPosition cameraPosition =
              new CameraPosition.Builder().target(latLng).zoom(currentZoom).bearing(0).tilt(30).build();
          if (!fromNotification) {
            googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
          }
        }
        locationManager =
            (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // The reload happens only while key_mDirection is true (default true). It is set false
        // right after, so later qualifying fixes only recentre the camera.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            && activity.getBooleanPref("key_mDirection", true)) {
          if (isNetworkAvailable()) {
            googleMap.clear();
            loadPlaces("around_me", "");
            moveCameraToLastLocation();
          } else {
            showToast(getString(R.string.err_network_failure_message));
          }
        }
        activity.setBooleanPref("key_mDirection", false);
        // The fix was already stored and forwarded above; returning here stops the tail of the
        // method from forwarding it a second time.
        return;
      }
    }
    lastLocation = location;
    if (this.locationListener != null) {
      locationListener.onLocationChanged(location);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Result code 101 carries a search address and a day range (EXTRA_F, default 30). Geocoder
    // calls block, so the lookup runs on a new thread. Without a Geocoder the values are stored
    // but nothing is searched.
    if (requestCode == 101) {
      if (resultCode == Activity.RESULT_OK) {
        daysFilter = "" + data.getIntExtra("EXTRA_F", 30);
        String address = data.getStringExtra("EXTRA");
        searchText = address;

        fromNotification = false;
        if (Geocoder.isPresent()) {
          (new Thread(new GeocodeRunnable(this, address, false))).start();
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void showToast(String toastString) {
    // Cancels any pending fade, so each message stays visible for a full 2 s after the latest
    // call.
    handler.removeCallbacks(hideToastTask);
    toastText.clearAnimation();
    toastText.setText(toastString);
    toastText.setVisibility(View.VISIBLE);
    handler.postDelayed(hideToastTask, 2000);
  }

  /**
   * Posted 2000 ms after each showToast.
   */
  private Runnable hideToastTask = new FadeOutRunnable(this);

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    // Checking the switch loads the user's own markers and zooms out to level 4 around a fixed
    // centre. Unchecking returns to the around-me load.
    if (isChecked) {
      loadPlaces("byMe", "");
      LatLng latLng = new LatLng(22.134496, 79.562988);
      CameraPosition cameraPosition =
          new CameraPosition.Builder().target(latLng).zoom(4f).bearing(0).tilt(30).build();
      googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
    } else {
      showAroundMe();
    }
    allText.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    byMeText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
  }

  public void slideInList() {
    // Slides the list down from one map-layout height above. Before layout the height is 0, so the
    // list appears without moving.
    TranslateAnimation animation =
        new TranslateAnimation(0, 0, -mapLayout.getHeight(), 0);
    animation.setDuration(500);
    animation.setInterpolator(new LinearOutSlowInInterpolator());
    animation.setAnimationListener(new ScrollToTopAnimationListener(this));
    recyclerView.setVisibility(View.VISIBLE);
    recyclerView.startAnimation(animation);
    // A card position therefore indexes filteredMarkers when a filter has run, and markerList's
    // data otherwise.
    markerAdapter.setMarkers(filteredMarkers == null ? markerList.getMarkerData() : filteredMarkers);
  }

  public void slideOutList() {
    // Slides the list up by the map-layout height.
    TranslateAnimation animation =
        new TranslateAnimation(0, 0, 0, -mapLayout.getHeight());
    animation.setDuration(500);
    animation.setInterpolator(new AccelerateInterpolator());
    animation.setAnimationListener(new VisibilityAnimationListener(this));
    recyclerView.startAnimation(animation);
  }

  @Override
  public void onCardClick(int position) {
    MarkerList.MarkerData markerData = markerAdapter.getMarker(position);

    try {
      // The point id is saved even when the image check below stops the gallery from opening. A
      // failure such as a null id is only logged.
      activity.setStringPref("key_pointId", markerData.getId().trim());
    } catch (Exception e) {
      e.printStackTrace();
    }

    String imageUrl = markerData.getImage().trim();

    // Cards whose image is empty or the text "null" show a toast instead of opening the gallery.
    if (imageUrl == null
        || imageUrl.equalsIgnoreCase("null")
        || imageUrl.equalsIgnoreCase("")) {
      showToast("Invalid Ticket, Complaint has no image.");
      return;
    }
    Intent ticket = new Intent(activity, ActivityGallery.class);

    ticket.putExtra("description", markerData.getDescription().trim());
    ticket.putExtra("icon", markerData.getIcon().trim());
    ticket.putExtra("place_type", markerData.getPlaceType().trim());
    ticket.putStringArrayListExtra("feedback_opt", feedbackOptions);
    startActivity(ticket);
  }

  @Override
  public void onVoteClick(int position) {
    // An is_liked value of null or "N" means the user has not liked the place yet, so add-like is
    // called. Any other value, for example "Y", calls remove-like.
    boolean isLike =
        markerAdapter.getMarker(position).getIs_liked() == null
            || markerAdapter.getMarker(position).getIs_liked().equalsIgnoreCase("N");
    ProgressDialog dialog = ProgressDialog.show(activity, "", "Updating...", true, false);
    if (!activity.isFinishing()) {
      dialog.show();
    }

    String url = "Webservices/api-app.php?call=add-like";
    if (!isLike) {
      url = "Webservices/api-app.php?call=remove-like";
    }

    JSONObject params = new JSONObject();
    try {
      params.put("place_id", markerAdapter.getMarker(position).getId());
      params.put("user_id", activity.getStringPref("user_id"));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The relative call path is joined to the service root here. LikeResponseListener receives the
    // position so it can update that card.
    activity.apiClient.postJson(
        "http://www.service.example/" + url, params, new LikeResponseListener(this, dialog, position));
  }

  @Override
  public void onCommentClick(int position) {
    // CommentCountListener receives the position so that the comment count can be attributed to
    // the right card.
    new CommentDialog(
            activity, markerAdapter.getMarker(position).getId(), new CommentCountListener(this, position))
        .show();
  }

  @Override
  public void onShareClick(int position) {
    clickedPosition = position;

    // A card that already has a local image path is shared at once. Otherwise the images are
    // fetched first and ShareCollageListener takes over with the dialog.
    if (markerAdapter.getMarker(position).getPath() != null
        && markerAdapter.getMarker(position).getPath().length() > 0) {
      shareImage(
          markerAdapter.getMarker(position).getMessage(),
          new File(markerAdapter.getMarker(position).getPath()));
    } else {
      ProgressDialog dialog =
          ProgressDialog.show(activity, "", "checking image...", true, false);
      if (!activity.isFinishing()) {
        dialog.show();
      }

      String url =
          "http://www.service.example/Webservices/get_images.php?"
              + "call=get_images&"
              + "place_id"
              + "="
              + markerAdapter.getMarker(position).getId()
              + "&"
              + "user_id"
              + "="
              + activity.getStringPref("user_id");

      activity.apiClient.get(url, new ShareCollageListener(this, dialog));
    }
  }

  void shareImage(String message, File path) {
    // "com.bridelor" must match the authority of the FileProvider declared in the manifest. The
    // file must also lie in a path that provider exposes, or getUriForFile throws
    // IllegalArgumentException.
    Uri uri = FileProvider.getUriForFile(activity, "com.bridelor", path);

    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
    shareIntent.setType("image/jpeg");
    // Grants the chosen app read access to the content URI; without it the receiving app cannot
    // open the image.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(Intent.createChooser(shareIntent, "share"));
  }

  // Redraws only the markers matching the selected filters and updates the counters.
  static void applyFilters(NearByMeFragment fragment, boolean checked) {
    // The list and the map are reset before the empty-data return. With no data, the map is blank,
    // filteredMarkers is empty rather than null, and no progress dialog is opened.
    fragment.filteredMarkers = new ArrayList<>();
    fragment.googleMap.clear();
    MarkerList markers = fragment.markerList;
    if (markers == null
        || markers.getMarkerData() == null
        || fragment.markerList.getMarkerData().size() == 0) {
      return;
    }
    // Stored on the fragment so that hideProgressTask can dismiss it after the delay at the end.
    fragment.progressDialog = ProgressDialog.show(fragment.activity, "", "Filtering..", true, false);
    if (fragment.filters == null) {
      fragment.filters = new ArrayList<>();
    }
    // Every counter chip starts gray, and each selected filter then colours its own chip.
    fragment.dirtyText.setBackgroundResource(R.drawable.round_gray);
    fragment.cleanText.setBackgroundResource(R.drawable.round_gray);
    fragment.invalidText.setBackgroundResource(R.drawable.round_gray);
    fragment.reopenText.setBackgroundResource(R.drawable.round_gray);
    boolean showClean = false;
    boolean showInvalid = false;
    boolean showDirty = false;
    boolean showReopen = false;
    for (int i = 0; i < fragment.filters.size(); i++) {
      if (fragment.filters.get(i).equalsIgnoreCase("dirty")) {
        fragment.dirtyText.setBackgroundResource(R.drawable.round_red);
        showDirty = true;
      } else if (fragment.filters.get(i).equalsIgnoreCase("clean")) {
        fragment.cleanText.setBackgroundResource(R.drawable.round_green);
        showClean = true;
      } else if (fragment.filters.get(i).equalsIgnoreCase("invalid")) {
        fragment.invalidText.setBackgroundResource(R.drawable.round_yellow);
        showInvalid = true;
      } else if (fragment.filters.get(i).equalsIgnoreCase("reopen")) {
        fragment.reopenText.setBackgroundResource(R.drawable.round_blue);
        showReopen = true;
      }
    }
    // Sorts markerList's own list in place, so the unfiltered card list also takes the new order.
    Collections.sort(fragment.markerList.getMarkerData(), new TimestampComparator());
    // dirty places that were reopened are counted apart from the dirty ones
    int reopenedCount = 0;
    for (int i = 0; i < fragment.markerList.getMarkerData().size(); i++) {
      MarkerList.MarkerData markerData =
          fragment.markerList.getMarkerData().get(i);
      // A clean place needs the clean filter, a deleted place needs the invalid filter, and a
      // dirty place needs dirty or else reopen with a reopen_count above 0. Other types always
      // pass. With filters clean and reopen, a dirty place with reopen_count 2 passes and one with
      // 0 is dropped.
      if ((showClean || !markerData.getPlaceType().equalsIgnoreCase("clean"))
          && (showInvalid || !markerData.getPlaceType().equalsIgnoreCase("deleted"))
          && (showDirty
              || !markerData.getPlaceType().equalsIgnoreCase("dirty")
              || showReopen && markerData.getReopen_count().intValue() > 0)) {
        // When dirty is selected but reopen is not, a reopened dirty place passes the test above
        // but is only counted, not drawn or listed.
        if (!showReopen
            && markerData.getReopen_count().intValue() > 0
            && markerData.getPlaceType().equalsIgnoreCase("dirty")) {
          reopenedCount++;
        } else {
          // The place is added before its marker is drawn. If its coordinates fail to parse, it
          // still appears as a card but has no marker on the map.
          fragment.filteredMarkers.add(markerData);
          int placeTypeDrawable = -1;
          if (markerData.getPlaceType() != null
              && markerData.getPlaceType().equalsIgnoreCase("clean")) {
            placeTypeDrawable = R.drawable.ic_green;
          } else if (markerData.getPlaceType() != null
              && markerData.getPlaceType().equalsIgnoreCase("dirty")) {
            // A dirty place with feedback gets the brown icon and is also added to the reopen
            // count.
            if (markerData.getFeedback_count() != null
                && markerData.getFeedback_count().intValue() > 0) {
              placeTypeDrawable = R.drawable.ic_brown_2;
              reopenedCount++;
            } else {
              placeTypeDrawable = R.drawable.ic_red;
            }
          } else if (markerData.getPlaceType() != null
              && markerData.getPlaceType().equalsIgnoreCase("deleted")) {
            placeTypeDrawable = R.drawable.ic_pink;
          }
          try {
            GoogleMap map = fragment.googleMap;
            com.google.android.gms.maps.model.MarkerOptions markerOptions =
                new com.google.android.gms.maps.model.MarkerOptions();
            double latitude = Double.parseDouble(markerData.getLatitude());
            double longitude = Double.parseDouble(markerData.getLongitude());
            map.addMarker(
                markerOptions
                    .position(new LatLng(latitude, longitude))
                    .title("" + (fragment.filteredMarkers.size() - 1))
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(placeTypeDrawable)));
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    }
    // The clean and dirty counters show server totals, not filtered counts.
    if (fragment.markerList.getGreenCount() != null && fragment.markerList.getRedCount() != null) {
      fragment.cleanText.setText("CLEAN : " + fragment.markerList.getGreenCount());
      fragment.dirtyText.setText("DIRTY : " + fragment.markerList.getRedCount());
    }
    fragment.invalidText.setVisibility(View.VISIBLE);
    fragment.invalidText.setText("INVALID : " + fragment.markerList.getDeleted());
    if (fragment.markerList.getRedCount() != null) {
      // Reopened places are moved out of the dirty total: a red count of 10 with 3 reopened shows
      // DIRTY : 7 and REOPEN : 3.
      fragment.dirtyText.setText(
          "DIRTY : " + (fragment.markerList.getRedCount().intValue() - reopenedCount));
    }
    fragment.reopenText.setVisibility(View.VISIBLE);
    fragment.reopenText.setText("REOPEN : " + reopenedCount);
    fragment.recyclerView.scrollToPosition(0);
    fragment.markerAdapter.setMarkers(fragment.filteredMarkers);
    // The dialog closes 500 ms later, once DismissProgressTask finds it still showing.
    fragment.handler.postDelayed(fragment.hideProgressTask, 500);
  }
}
