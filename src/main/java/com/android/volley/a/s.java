package com.android.volley.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class s
{
	private final int a;
	private final List<k> b;
	private final InputStream d;
	private final int c;

	/**
	 * Создает новую очередь запросов с использованием значений по умолчанию.
	 *
	 * @param context   {@link Context} для создания кэша в кэш-каталоге.
	 * @param stack     Не используется; стек выбирается по версии ОС.
	 * @return новая очередь запросов.
	 */
	public static com.android.volley.p a(Context context, b stack) {
		c network;
		// The stack argument is ignored. API 9 and later use c over m; older devices use c over i
		// built on AndroidHttpClient.
		if (Build.VERSION.SDK_INT >= 9) {
			network = new c(new m());
		} else {
			String userAgent = "volley/0";
			try {
				String packageName = context.getPackageName();
				PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
				// The agent becomes "package/versionCode", for example "pkg/42". If the package
				// lookup fails, it stays "volley/0".
				userAgent = packageName + "/" + info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				// остаётся агент по умолчанию
			}

			network = new c(
					new i(AndroidHttpClient.newInstance(userAgent)));
		}

		// Cache files live in a "volley" folder inside the app cache directory.
		File cacheDir = new File(context.getCacheDir(), "volley");
		com.android.volley.p queue =
				new com.android.volley.p(new f(cacheDir), network);
		queue.a();

		return queue;
	}

	public s(int statusCode, List<k> headers) {
		// The short form records a content length of -1 and no content stream.
		this(statusCode, headers, -1, null);
	}

	public s(int statusCode, List<k> headers,
							  int contentLength, InputStream content) {
		this.a = statusCode;
		this.b = headers;
		this.c = contentLength;
		this.d = content;
	}

	public int a() {
		return a;
	}

	public List<k> b() {
		// Callers get a read-only view. Writes through it throw, but later changes to the list
		// passed in still show through.
		return Collections.unmodifiableList(b);
	}

	public int c() {
		return c;
	}

	public InputStream d() {
		return d;
	}
}
