/*
 * Handles the server's reply to the user lookup sent from UserInfoFragment.onCreateView. It
 * replaces the fragment's userInfo with the returned user, caches it in preferences and refills
 * the form.
 */
package com.d2d;

import android.view.View;

import com.android.volley.VolleyError;
import com.d2d.model.UserInfoResponse;
import com.google.gson.Gson;
import com.bridelor.net.ApiCallback;

final class UserInfoLoadListener implements ApiCallback {
    private UserInfoFragment fragment;

    UserInfoLoadListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        fragment.activity.dismissProgressDialog();
        UserInfoResponse res = null;
        try {
            // A reply that fails to parse or parses to null throws here or on getUser and leaves
            // userInfo null, discarding the cached copy. The form keeps its earlier text because
            // populateFields then returns early.
            res = new Gson().fromJson(response, UserInfoResponse.class);
            fragment.userInfo = res.getUser();
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.userInfo = null;
        }

        if (fragment.userInfo != null) {
            fragment.activity.setStringPref("key_userInfo", new Gson().toJson(fragment.userInfo));
            fragment.bt_submit.setVisibility(View.GONE);
            fragment.setFieldsEnabled(false);
            // From the home flow a found user means setup is done, so the screen moves on to
            // HomeFragment.
            if (fragment.fromHome) {
                ((HomeScreen) fragment.activity).showFragment(new HomeFragment(), false, true);
            } else {
                fragment.setFieldsEnabled(false);
            }
        }
        fragment.populateFields();
    }

    @Override
    public final void onError(VolleyError error) {
        fragment.activity.dismissProgressDialog();
    }
}
