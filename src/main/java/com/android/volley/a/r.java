package com.android.volley.a;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class r extends com.android.volley.l {

	/** Блокировка для доступа к слушателю */
	private final Object a = new Object();

	/** Слушатель */
	private com.android.volley.s<String> b;

	/**
	 * Передаёт ответ слушателю.
	 */
	@Override
	protected final void b(Object response) {
		String stringResponse = (String) response;
		com.android.volley.s<String> listener;
		synchronized (a) {
			listener = this.b;
		}
		if (listener != null) {
			listener.a(stringResponse);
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
	public r(int method, String url, com.android.volley.s<String> listener,
						 com.android.volley.r errorListener) {
		super(method, url, errorListener);
		this.b = listener;
	}

	/**
	 * @param response Ответ с сервера.
	 * @return Результат.
	 */
	@Override
	protected final com.android.volley.q<String> a(com.android.volley.k response) {
		String parsed;
		try {
			parsed = new String(response.a, k.a(response.b));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.a);
		}
		return com.android.volley.q.a(parsed, k.a(response));
	}
}
