/*
 * Error half of the form POST: forwards the Volley error unchanged to the caller's ApiCallback,
 * which gets no success call for that request.
 */
package com.bridelor.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class MapStringErrorListener implements ErrorListener {

  private ApiRequester owner;
  private ApiCallback callback;

  MapStringErrorListener(ApiRequester owner, ApiCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    callback.onError(error);
  }
}
