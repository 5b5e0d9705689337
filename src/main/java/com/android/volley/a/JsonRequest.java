package com.android.volley.a;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

/**
 * Базовый класс для сетевых запросов с необязательным телом JSON.
 */
public abstract class JsonRequest<T> extends com.android.volley.Request<T>
{
	/**
	 * Content-Type тела запроса.
	 */
	private static final String PROTOCOL_CONTENT_TYPE =
			String.format("application/json; charset=%s", "utf-8");

	/** Слушатель */
	private com.android.volley.Response.Listener<T> listener;

	/** Тело запроса */
	private final String requestBody;

	/** Блокировка для доступа к слушателю */
	private final Object lock = new Object();

	/**
	 * Создает новый запрос
	 *
	 * @param method        Метод запроса.
	 * @param url           URL запроса.
	 * @param requestBody   Тело запроса.
	 * @param listener      Слушатель запросов.
	 * @param errorListener Обработчик ошибок.
	 */
	public JsonRequest(int method, String url, String requestBody, com.android.volley.Response.Listener<T> listener,
	                   com.android.volley.Response.ErrorListener errorListener)
	{
		super(method, url, errorListener);
		this.listener = listener;
		this.requestBody = requestBody;
	}

	/**
	 * Передаёт ответ слушателю.
	 */
	@Override
	protected final void deliverResponse(T response)
	{
		com.android.volley.Response.Listener<T> listener;
		// Only the read of the listener is done under the lock; the listener itself runs after the
		// lock is released.
		synchronized (lock)
		{
			listener = this.listener;
		}
		// With no listener the parsed response is dropped without notice.
		if (listener != null)
		{
			listener.onResponse(response);
		}
	}

	/**
	 * Устарело, используйте {@link #getBody()}.
	 */
	@Deprecated
	@Override
	public final byte[] getPostBody()
	{
		return getBody();
	}

	/**
	 * Устарело, используйте {@link #getBodyContentType()}.
	 */
	@Deprecated
	@Override
	public final String getPostBodyContentType()
	{
		return getBodyContentType();
	}

	/**
	 * Always "application/json; charset=utf-8", whatever the body holds.
	 */
	@Override
	public final String getBodyContentType()
	{
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public final byte[] getBody()
	{
		try
		{
			// A null body gives a null array, so the request carries no body; otherwise the text
			// is sent as UTF-8 bytes.
			return requestBody == null ? null : requestBody.getBytes("utf-8");
		}
		catch (UnsupportedEncodingException uee)
		{
			VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s",
					requestBody, "utf-8");
			// On an encoding failure the body is logged and the request goes out with no body.
			return null;
		}
	}

	/**
	 * @param response ответ с сервера.
	 * @return Результат.
	 */
	@Override
	abstract protected com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response);
}
