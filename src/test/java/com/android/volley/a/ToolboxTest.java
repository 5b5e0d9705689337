/*
 * Checks the app's copies of Volley's toolbox classes against the real Volley. A JSON request runs
 * through a queue to the web service that AppTestBase sets up behind the HTTP proxy. Request
 * bodies and replies are encoded and decoded by charset. The pooled output stream is checked for
 * the buffer sizes it asks of the pool, and the response holder for what it was built with.
 */
package com.android.volley.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ByteArrayPool;
import com.bridelor.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The copies of Volley's toolbox classes, on the real Volley. */
public class ToolboxTest extends AppTestBase {

    /**
     * Builds a 200 reply whose body is the text encoded in the given charset, with one
     * Content-Type header, not marked as modified, and a network time of 0.
     */
    private static NetworkResponse reply(String body, String charset, String contentType) {
        return new NetworkResponse(200, body.getBytes(java.nio.charset.Charset.forName(charset)),
                false, 0, Collections.singletonList(new Header("Content-Type", contentType)));
    }

    @Test
    public void jsonRequestGoesThroughTheQueueWithItsMethod() throws Exception {
        RequestQueue queue = HttpResponse.newRequestQueue(app, null);
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        assertEquals(Request.Method.GET, new JsonObjectRequest(Request.Method.GET, "http://x.example/", null, null, null).getMethod());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://www.api-host.example/Webservices/api-app.php?call=get-comments",
                new JSONObject().put("place_id", "1001"), answer::set, error -> { throw new AssertionError(error); });
        assertEquals(Request.Method.POST, request.getMethod());
        queue.add(request);
        // The reply is delivered through the queue rather than returned, so the test polls with
        // waitFor, which also runs the main looper.
        waitFor("comments reply", () -> answer.get() != null);
        assertEquals("success", answer.get().getString("status"));
        assertTrue(new File(app.getCacheDir(), "volley").isDirectory());
        queue.stop();
    }

    @Test
    public void jsonBodyAndParsing() throws Exception {
        // The non-ASCII city shows that the body is written as UTF-8; the expected bytes are the
        // same JSON encoded in UTF-8. A GET request still carries the body.
        JsonObjectRequest post = new JsonObjectRequest(Request.Method.GET, "http://x.example/", new JSONObject().put("city", "Bengaluru – ಬೆಂಗಳೂರು"), null, null);
        assertEquals("application/json; charset=utf-8", post.getBodyContentType());
        assertArrayEquals("{\"city\":\"Bengaluru – ಬೆಂಗಳೂರು\"}".getBytes(StandardCharsets.UTF_8), post.getBody());
        // With no JSON object, the body is null, whatever the method.
        assertNull(new JsonObjectRequest(Request.Method.POST, "http://x.example/", null, null, null).getBody());

        Response<JSONObject> parsed = post.parseNetworkResponse(reply("{\"ward\":\"ವಾರ್ಡ್ 3\"}", "UTF-8", "application/json"));
        assertEquals("ವಾರ್ಡ್ 3", parsed.result.optString("ward"));
        // An HTML reply that is not JSON comes back as a ParseError inside the Response, not as a
        // thrown exception.
        assertTrue(post.parseNetworkResponse(reply("<html>busy</html>", "UTF-8", "text/html")).error instanceof ParseError);
    }

    @Test
    public void stringRequestDecodesByCharset() {
        List<String> delivered = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, "http://x.example/", delivered::add, null);
        // When Content-Type names no charset, the text is decoded as ISO-8859-1, so the Latin-1
        // bytes of the accented word still read back the same.
        assertEquals("Café", request.parseNetworkResponse(reply("Café", "UTF-8", "text/plain; charset=UTF-8")).result);
        assertEquals("Café", request.parseNetworkResponse(reply("Café", "ISO-8859-1", "text/plain")).result);
        request.deliverResponse("done");
        assertEquals(Collections.singletonList("done"), delivered);
    }

    @Test
    public void poolStreamAsksForAtLeast256BytesAndTwiceTheNeed() throws Exception {
        List<Integer> asked = new ArrayList<>();
        ByteArrayPool pool = new ByteArrayPool(4096) {
            @Override
            public synchronized byte[] getBuf(int len) {
                asked.add(len);
                return super.getBuf(len);
            }
        };
        // Worked case: the initial size of 10 is raised to 256. The first 200 bytes fit in that
        // buffer. The next 100 bring the need to 300, so the stream asks for twice that, 600.
        PoolingByteArrayOutputStream out = new PoolingByteArrayOutputStream(pool, 10);
        byte[] data = new byte[300];
        Arrays.fill(data, (byte) 7);
        out.write(data, 0, 200);
        out.write(data, 200, 100);
        assertEquals(Arrays.asList(256, 600), asked);
        // Growing the buffer keeps the bytes already written, so all 300 come back in order.
        assertArrayEquals(data, out.toByteArray());
        out.close();
    }

    @Test
    public void responseHolderKeepsWhatItWasGiven() {
        List<Header> headers = Collections.singletonList(new Header("ETag", "\"7\""));
        HttpResponse holder = new HttpResponse(304, headers);
        assertEquals(304, holder.getStatusCode());
        assertEquals(headers, holder.getHeaders());
        // Built from a status and headers only, the holder reports a length of -1 and no content.
        assertEquals(-1, holder.getContentLength());
        assertNull(holder.getContent());
    }
}
