/*
 * Sends HTTP requests through the request queue held by the application object and reports each
 * outcome to an ApiCallback. Each method builds one Volley request, wraps the callback in a
 * success and an error listener, and enqueues it. Results arrive later through the callback, not
 * as return values. GET and form POST pass the body text through unchanged, while the JSON posts
 * turn the response object back into text.
 */
package com.bridelor.net;

import android.app.Application;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bridelor.SwachhApplication;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequester {

  private final SwachhApplication app;

  /**
   * The Application must be a SwachhApplication, or the cast throws ClassCastException.
   */
  public ApiRequester(Application app) {
    this.app = (SwachhApplication) app;
  }

  public final void get(String url, ApiCallback callback) {
    StringRequest req =
        new StringRequest(Request.Method.GET, url,
            (new StringSuccessListener(this, callback)),
            (new StringErrorListener(this, callback)));
    app.addToRequestQueue(req);
  }

  public final void postForm(String url, Map<String, String> params, ApiCallback callback) {
    // null headers make the request fall back to Volley's default headers.
    postFormWithHeaders(url, params, null, callback);
  }

  public final void postFormWithHeaders(String url, Map<String, String> params,
      Map<String, String> headers, ApiCallback callback) {
    MapStringRequest req =
        new MapStringRequest(this, Request.Method.POST, url,
            (new MapStringSuccessListener(this, callback)),
            (new MapStringErrorListener(this, callback)), params,
            headers);
    app.addToRequestQueue(req);
  }

  public final void postJson(String url, JSONObject json, ApiCallback callback) {
    JsonObjectRequest req =
        new JsonObjectRequest(Request.Method.POST, url, json, (new JsonSuccessListener(this,
            callback)), (new JsonErrorListener(this, callback)));
    app.addToRequestQueue(req);
  }

  public final void postJsonText(String url, String jsonValue, ApiCallback callback) {
    JSONObject json;
    // If jsonValue is not valid JSON, nothing is sent and the caller gets the parse error.
    try {
      json = new JSONObject(jsonValue);
    } catch (JSONException e) {
      e.printStackTrace();
      callback.onError(new ParseError(e));
      return;
    }

    JsonObjectRequest req =
        new JsonObjectRequest(Request.Method.POST, url, json,
            (new JsonTextSuccessListener(this, callback)),
            (new JsonTextErrorListener(this, callback)));
    app.addToRequestQueue(req);
  }
}
