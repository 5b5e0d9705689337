/*
 * Receives the outcome of one ApiRequester call: the response body as text, or the Volley error.
 */
package com.bridelor.net;

import com.android.volley.VolleyError;

public interface ApiCallback {

  void onSuccess(String response);

  void onError(VolleyError error);
}
