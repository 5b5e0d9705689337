/*
 * Success half of the form POST: hands the response body text straight to the caller's
 * ApiCallback.onSuccess.
 */
package com.bridelor.net;

import com.android.volley.Response.Listener;

final class MapStringSuccessListener implements Listener {

  private ApiRequester owner;
  private ApiCallback callback;

  MapStringSuccessListener(ApiRequester owner, ApiCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onResponse(Object response) {
    final String resString = (String) response;
    callback.onSuccess(resString);
  }
}
