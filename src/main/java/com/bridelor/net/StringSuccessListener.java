/*
 * Success half of ApiRequester.get: hands the response body text straight to the caller's
 * ApiCallback.onSuccess.
 */
package com.bridelor.net;

import com.android.volley.Response.Listener;

final class StringSuccessListener implements Listener {

  private ApiRequester owner;
  private ApiCallback callback;

  StringSuccessListener(ApiRequester owner, ApiCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onResponse(Object response) {
    final String resString = (String) response;
    callback.onSuccess(resString);
  }
}
