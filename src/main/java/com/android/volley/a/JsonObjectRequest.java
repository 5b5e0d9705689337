package com.android.volley.a;

import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL, allowing for an
 * optional {@link JSONObject} to be passed in as part of the request body.
 */
public final class JsonObjectRequest extends JsonRequest<JSONObject>
{
/**
 * Конструктор.
 *
 * @param method      Метод запроса.
 * @param url         URL.
 * @param jsonRequest Тело запроса или null.
 * @param listener    Слушатель.
 * @param errorListener Обработчик ошибок.
 */
	public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
	         com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener)
	{
		// A null body stays null and does not become the text "null".
		super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener,
				  errorListener);
	}

/**
 * @param response Ответ с сервера.
 * @return Результат разбора.
 */
	@Override
	protected final com.android.volley.Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response)
	{
		// An unsupported charset name and malformed JSON both come back as a ParseError result
		// rather than a thrown exception.
		try
		{
			String jsonString = new String(response.data,
										   HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			// The raw bytes are decoded with the charset HttpHeaderParser.parseCharset picks from
			// response.headers, given "utf-8" as its second argument.
			return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		}
		catch (UnsupportedEncodingException e)
		{
			return com.android.volley.Response.error(new ParseError(e));
		}
		catch (JSONException je)
		{
			return com.android.volley.Response.error(new ParseError(je));
		}
	}
}
