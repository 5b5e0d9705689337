/*
 * Stand-in for android.net.http.AndroidHttpClient, which the SDK dropped (API 23) and android-all 35
 * does not have. Only com.android.volley.a.HttpResponse calls it, on its pre-API-9 branch, to hand Volley's
 * HttpClientStack an HttpClient; this one is Apache HttpClient's default client (which honours the
 * JVM's proxy settings) sending the given User-Agent.
 */
package android.net.http;

import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends SystemDefaultHttpClient {

    private AndroidHttpClient() {
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
