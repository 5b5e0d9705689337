package com.android.volley.a;

import com.android.volley.v;

import java.io.UnsupportedEncodingException;

/**
 * Базовый класс для сетевых запросов с необязательным телом JSON.
 */
public abstract class p<T> extends com.android.volley.l<T>
{
	/**
	 * Content-Type тела запроса.
	 */
	private static final String a =
			String.format("application/json; charset=%s", "utf-8");

	/** Слушатель */
	private com.android.volley.s<T> c;

	/** Тело запроса */
	private final String d;

	/** Блокировка для доступа к слушателю */
	private final Object b = new Object();

	/**
	 * Создает новый запрос
	 *
	 * @param method        Метод запроса.
	 * @param url           URL запроса.
	 * @param requestBody   Тело запроса.
	 * @param listener      Слушатель запросов.
	 * @param errorListener Обработчик ошибок.
	 */
	public p(int method, String url, String requestBody, com.android.volley.s<T> listener,
	                   com.android.volley.r errorListener)
	{
		super(method, url, errorListener);
		this.c = listener;
		this.d = requestBody;
	}

	/**
	 * Передаёт ответ слушателю.
	 */
	@Override
	protected final void b(T response)
	{
		com.android.volley.s<T> listener;
		// Only the read of the listener is done under the lock; the listener itself runs after the
		// lock is released.
		synchronized (b)
		{
			listener = this.c;
		}
		// With no listener the parsed response is dropped without notice.
		if (listener != null)
		{
			listener.a(response);
		}
	}

	/**
	 * Устарело, используйте {@link #l()}.
	 */
	@Deprecated
	@Override
	public final byte[] i()
	{
		return l();
	}

	/**
	 * Устарело, используйте {@link #k()}.
	 */
	@Deprecated
	@Override
	public final String h()
	{
		return k();
	}

	/**
	 * Always "application/json; charset=utf-8", whatever the body holds.
	 */
	@Override
	public final String k()
	{
		return a;
	}

	@Override
	public final byte[] l()
	{
		try
		{
			// A null body gives a null array, so the request carries no body; otherwise the text
			// is sent as UTF-8 bytes.
			return d == null ? null : d.getBytes("utf-8");
		}
		catch (UnsupportedEncodingException uee)
		{
			v.d("Unsupported Encoding while trying to get the bytes of %s using %s",
					d, "utf-8");
			// On an encoding failure the body is logged and the request goes out with no body.
			return null;
		}
	}

	/**
	 * @param response ответ с сервера.
	 * @return Результат.
	 */
	@Override
	abstract protected com.android.volley.q<T> a(com.android.volley.k response);
}
