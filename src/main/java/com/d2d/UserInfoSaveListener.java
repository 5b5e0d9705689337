/*
 * Handles the server's reply to a user-info save: the progress dialog is closed and, when a reply
 * arrives, its message is toasted.
 */
package com.d2d;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.d2d.model.SaveUserResponse;
import com.google.gson.Gson;
import com.bridelor.net.ApiCallback;

final class UserInfoSaveListener implements ApiCallback {
    private UserInfoFragment fragment;

    UserInfoSaveListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        this.fragment.activity.dismissProgressDialog();
        SaveUserResponse res = null;
        // Shown instead when the reply can't be parsed into a SaveUserResponse; either way the
        // form keeps its values and stays editable.
        String msg = "something went wrong! Please try again..";
        try {
            res = new Gson().fromJson(response, SaveUserResponse.class);
            msg = res.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onError(VolleyError error) {
        fragment.activity.dismissProgressDialog();
    }
}
