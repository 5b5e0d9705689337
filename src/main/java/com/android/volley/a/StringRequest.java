package com.android.volley.a;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends com.android.volley.Request {

	/** Блокировка для доступа к слушателю */
	private final Object lock = new Object();

	/** Слушатель */
	private com.android.volley.Response.Listener<String> listener;

	/**
	 * Передаёт ответ слушателю.
	 */
	@Override
	protected final void deliverResponse(Object response) {
		String stringResponse = (String) response;
		com.android.volley.Response.Listener<String> listener;
		synchronized (lock) {
			listener = this.listener;
		}
		if (listener != null) {
			listener.onResponse(stringResponse);
		}
	}

	/**
	 * Создаёт новый запрос с заданным методом.
	 *
	 * @param method        Метод запроса.
	 * @param url           URL запроса.
	 * @param listener      Слушатель запроса.
	 * @param errorListener Обработчик ошибок.
	 */
	public StringRequest(int method, String url, com.android.volley.Response.Listener<String> listener,
						 com.android.volley.Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	/**
	 * @param response Ответ с сервера.
	 * @return Результат.
	 */
	@Override
	protected final com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return com.android.volley.Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
