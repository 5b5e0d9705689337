/*
 * String request that always goes out as POST; Volley form-encodes its body from the given
 * parameter map, and its headers are the given map, or Volley's defaults when that map is null.
 */
package com.bridelor.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class MapStringRequest extends StringRequest {

  private Map params;
  private Map headers;
  private ApiRequester owner;

  MapStringRequest(ApiRequester owner, int method, String url, Listener success,
          ErrorListener error, Map params, Map headers) {
    super(Method.POST, url, success, error);
    this.owner = owner;
    this.params = params;
    this.headers = headers;
  }

  @Override
  protected final Map<String, String> getParams() {
    // Volley encodes these pairs as the form body; a null map sends no body.
    return params;
  }

  @Override
  public final Map<String, String> getHeaders() throws AuthFailureError {
    if (headers == null) {
      return super.getHeaders();
    }
    return headers;
  }

}
