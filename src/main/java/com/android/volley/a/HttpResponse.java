package com.android.volley.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.Header;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class HttpResponse
{
	private final int statusCode;
	private final List<Header> headers;
	private final InputStream content;
	private final int contentLength;

	/**
	 * Создает новую очередь запросов с использованием значений по умолчанию.
	 *
	 * @param context   {@link Context} для создания кэша в кэш-каталоге.
	 * @param stack     Не используется; стек выбирается по версии ОС.
	 * @return новая очередь запросов.
	 */
	public static com.android.volley.RequestQueue newRequestQueue(Context context, HttpStack stack) {
		BasicNetwork network;
		// The stack argument is ignored. API 9 and later use BasicNetwork over HurlStack; older
		// devices use BasicNetwork over HttpClientStack built on AndroidHttpClient.
		if (Build.VERSION.SDK_INT >= 9) {
			network = new BasicNetwork(new HurlStack());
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

			network = new BasicNetwork(
					new HttpClientStack(AndroidHttpClient.newInstance(userAgent)));
		}

		// Cache files live in a "volley" folder inside the app cache directory.
		File cacheDir = new File(context.getCacheDir(), "volley");
		com.android.volley.RequestQueue queue =
				new com.android.volley.RequestQueue(new DiskBasedCache(cacheDir), network);
		queue.start();

		return queue;
	}

	public HttpResponse(int statusCode, List<Header> headers) {
		// The short form records a content length of -1 and no content stream.
		this(statusCode, headers, -1, null);
	}

	public HttpResponse(int statusCode, List<Header> headers,
							  int contentLength, InputStream content) {
		this.statusCode = statusCode;
		this.headers = headers;
		this.contentLength = contentLength;
		this.content = content;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public List<Header> getHeaders() {
		// Callers get a read-only view. Writes through it throw, but later changes to the list
		// passed in still show through.
		return Collections.unmodifiableList(headers);
	}

	public int getContentLength() {
		return contentLength;
	}

	public InputStream getContent() {
		return content;
	}
}
