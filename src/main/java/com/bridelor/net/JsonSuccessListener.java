/*
 * Success half of postJson: turns the parsed response JSONObject back into text for
 * ApiCallback.onSuccess, passing an empty string when the response is null.
 */
package com.bridelor.net;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

final class JsonSuccessListener implements Listener {

  private ApiRequester owner;
  private ApiCallback callback;

  JsonSuccessListener(ApiRequester owner, ApiCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onResponse(Object response) {
    JSONObject jsonObject = (JSONObject) response;
    callback.onSuccess(jsonObject == null ? "" : jsonObject.toString());
  }
}
