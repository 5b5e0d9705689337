/*
 * Shows and edits the user's profile and delivery address. The form is first filled from a JSON
 * copy cached in preferences; then the server is asked for the current record, and
 * UserInfoLoadListener refills and locks the form when it answers. The edit icon and submit button
 * switch between read-only and editable states. Submit copies the fields into userInfo, checks
 * them with validate and posts them, and UserInfoSaveListener reports the result. The isFromHome
 * argument decides whether the form starts editable and where back goes.
 */
package com.d2d;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.d2d.model.UserAddress;
import com.d2d.utils.ApiConstants;
import com.google.gson.Gson;
import com.bridelor.BaseActivity;
import com.bridelor.BaseFragment;
import com.bridelor.R;

public class UserInfoFragment extends BaseFragment {
    BaseActivity activity;
    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_address1)
    EditText et_address1;
    @BindView(R.id.et_address2)
    EditText et_address2;
    @BindView(R.id.et_city)
    EditText et_city;
    @BindView(R.id.et_pincode)
    EditText et_pincode;
    @BindView(R.id.et_state)
    EditText et_state;
    @BindView(R.id.et_route)
    EditText et_route;
    @BindView(R.id.et_order)
    EditText et_order;
    @BindView(R.id.et_gps)
    EditText et_gps;
    @BindView(R.id.im_profile_edit)
    View im_profile_edit;
    @BindView(R.id.bt_submit)
    View bt_submit;
    boolean fromHome;
    UserAddress userInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or this cast throws; preferences, dialogs and the API
        // client are all reached through it.
        this.activity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d2d_fragment_user_info, container, false);
        ButterKnife.bind(this, view);
        String userInfoStr = activity.getStringPref("key_userInfo");
        try {
            // A malformed cached value is logged and treated as no cached user, so the form stays
            // blank until the server replies.
            userInfo = new Gson().fromJson(userInfoStr, UserAddress.class);
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = null;
        }
        // Arguments must have been set, as newInstance does; with isFromHome true the form starts
        // editable with the submit button shown.
        fromHome = getArguments().getBoolean("isFromHome", false);
        setFieldsEnabled(fromHome);
        populateFields();

        activity.showProgressDialog("", "Checking user info");
        String url = ApiConstants.baseUrl + "/users/get-user/";
        UserAddress getUserReq = new UserAddress();
        // The user_id preference must hold a decimal integer, else parseInt throws and no view is
        // returned.
        getUserReq.setUserId(Integer.parseInt(activity.getStringPref("user_id")));
        String body = new Gson().toJson(getUserReq);
        activity.apiClient.postJsonText(url, body, new UserInfoLoadListener(this));
        return view;
    }

    public static BaseFragment newInstance(Bundle bundle) {
        BaseFragment fragment = new UserInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    final void populateFields() {
        if (userInfo == null)
            return;
        et_username.setText(userInfo.getUserName());
        et_mobile.setText(userInfo.getMobileNo());
        et_address1.setText(userInfo.getHouseNoName());
        et_address2.setText(userInfo.getAddress());
        et_city.setText(userInfo.getCity());
        et_pincode.setText(userInfo.getPincode());
        et_state.setText(userInfo.getState());
        et_route.setText(userInfo.getRouteNo());
        et_order.setText(userInfo.getOrderNo());
        // Without stored coordinates the GPS field falls back to HomeScreen's location text, which
        // requires the host to be a HomeScreen.
        if (userInfo.getLatitude() == null || userInfo.getLongitude() == null)
            et_gps.setText(((HomeScreen) activity).location);
        else
            et_gps.setText(userInfo.getLatitude() + ", " + userInfo.getLongitude());
    }

    /**
     * Edit mode (true) hides the edit icon and shows submit, and read-only mode does the reverse,
     * so exactly one of the two is visible. onBackIconClick reads the icon's visibility to tell
     * which mode is active.
     */
    void setFieldsEnabled(boolean isEnabled) {
        im_profile_edit.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        bt_submit.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        et_username.setEnabled(isEnabled);
        et_mobile.setEnabled(isEnabled);
        et_address1.setEnabled(isEnabled);
        et_address2.setEnabled(isEnabled);
        et_city.setEnabled(isEnabled);
        et_pincode.setEnabled(isEnabled);
        et_state.setEnabled(isEnabled);
        et_route.setEnabled(isEnabled);
        et_order.setEnabled(isEnabled);
        et_gps.setEnabled(isEnabled);
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public final void onLocationUpdate(Location location) {

    }

    @OnClick(R.id.im_profile_edit)
    public void onEdit(View view) {
        setFieldsEnabled(true);
    }

    @OnClick(R.id.bt_submit)
    public void submit(View view) {
        // With no cached or fetched user a fresh record is built, so submit also works for
        // first-time entry.
        if (userInfo == null)
            userInfo = new UserAddress();
        userInfo.setUserId(Integer.parseInt(activity.getStringPref("user_id")));
        userInfo.setUserName(et_username.getText().toString());
        userInfo.setMobileNo(et_mobile.getText().toString());
        userInfo.setHouseNoName(et_address1.getText().toString());
        userInfo.setAddress(et_address2.getText().toString());
        userInfo.setCity(et_city.getText().toString());
        userInfo.setPincode(et_pincode.getText().toString());
        userInfo.setState(et_state.getText().toString());
        userInfo.setRouteNo(et_route.getText().toString());
        userInfo.setOrderNo(et_order.getText().toString());

        // GPS field holds "latitude, longitude"
        String[] gps = et_gps.getText().toString().split(",");
        // Example: "12.97, 77.59" gives latitude "12.97" and longitude " 77.59" with its leading
        // space. An empty field splits into one empty string, so both become empty and validate
        // asks the user to wait for GPS.
        if (gps.length > 0)
            userInfo.setLatitude(gps[0]);
        else userInfo.setLatitude("");

        if (gps.length > 1)
            userInfo.setLongitude(gps[1]);
        else userInfo.setLongitude("");

        // validate returns an empty string when all required fields are filled, otherwise the
        // message for the first missing one; the record is sent only in the first case.
        String errorMsg = validate(userInfo);
        if (errorMsg.length() == 0) {
            activity.showProgressDialog("", "Saving user info");
            String url = ApiConstants.baseUrl + "/users/save-users/";
            String body = new Gson().toJson(userInfo);
            activity.apiClient.postJsonText(url, body, new UserInfoSaveListener(this));
        } else {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks fields in form order and stops at the first null or empty one; route and order
     * numbers are not checked. It is static, so it needs no fragment instance.
     */
    public static String validate(UserAddress userInfo) {
        if (userInfo.getUserName() == null || userInfo.getUserName().length() == 0)
            return "Please enter your name";
        if (userInfo.getMobileNo() == null || userInfo.getMobileNo().length() == 0)
            return "Please enter your phone number";
        if (userInfo.getHouseNoName() == null || userInfo.getHouseNoName().length() == 0)
            return "Please enter your House Number/Name";
        if (userInfo.getAddress() == null || userInfo.getAddress().length() == 0)
            return "Please enter your address";
        if (userInfo.getCity() == null || userInfo.getCity().length() == 0)
            return "Please enter your City";
        if (userInfo.getPincode() == null || userInfo.getPincode().length() == 0)
            return "Please enter your cities pincode";
        if (userInfo.getState() == null || userInfo.getState().length() == 0)
            return "Please enter your state name";

        // A missing latitude or longitude gives the same wait-for-GPS message.
        if (userInfo.getLatitude() == null || userInfo.getLatitude().length() == 0)
            return "Please wait till gps location is filled";
        if (userInfo.getLongitude() == null || userInfo.getLongitude().length() == 0)
            return "Please wait till gps location is filled";
        return "";
    }

    @OnClick(R.id.img_back)
    public void onBackIconClick(View view) {
        // The progress dialog is closed first so that leaving mid-request doesn't leave it on
        // screen.
        activity.dismissProgressDialog();
        // From the home flow, back always leaves the screen. Otherwise, while editing (edit icon
        // hidden), it only returns to read-only mode without restoring the edited text, and a
        // second press leaves.
        if (fromHome)
            activity.onBackPressed();
        else if (im_profile_edit.getVisibility() == View.GONE)
            setFieldsEnabled(false);
        else activity.onBackPressed();
    }
}
