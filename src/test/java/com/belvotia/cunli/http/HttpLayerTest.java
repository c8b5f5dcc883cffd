/*
 * Runs the app's two HTTP clients against a JDK HttpServer on a loopback port. Each test gets a
 * new server, started before it and stopped after it. The server's handler records each request's
 * decoded query and form body in two maps, then replies according to the path: a path ending in
 * "/ok" gets a JSON object, any other path gets an HTML text, and one ending in "/broken" also
 * gets status 500. Each test sends one request, idles the main looper until its callback fills an
 * AtomicReference, then checks both what the callback received and what the server recorded.
 */
package com.belvotia.cunli.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The HTTP layer against a small local server: answers reach the caller as beans (or text) on
 * the main thread, the caller's token and parameters reach the server, and a bad answer goes to
 * the caller's failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /**
     * Field names match the keys of the "/ok" JSON, so after parsing, result is true and data
     * holds the Chinese text.
     */
    public static class Answer {
        boolean result;
        String data;
    }

    /**
     * Created per test in startServer and stopped in stopServer; base is the URL root every
     * request is built on.
     */
    private HttpServer server;
    private String base;
    /** Query and body of the last request, decoded. */
    private final Map<String, String> lastQuery = new HashMap<>();
    /**
     * Filled on the server's thread together with lastQuery, inside the block synchronized on
     * lastQuery.
     */
    private final Map<String, String> lastForm = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick any free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" catches every path; answer chooses the reply by the path's ending.
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Runs on the server's thread, once per request, while the test thread is idling the main
     * looper.
     */
    private void answer(HttpExchange exchange) throws java.io.IOException {
        // Both maps are cleared and refilled in one block, so together they describe the latest
        // request only.
        synchronized (lastQuery) {
            lastQuery.clear();
            lastForm.clear();
            // The raw query is passed so that parse decodes each value exactly once, for example
            // "t=tok-1&versionNo=1.0".
            parse(exchange.getRequestURI().getRawQuery(), lastQuery);
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body until read reports no more bytes; the whole body is then decoded as
            // UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // A GET has an empty body, so parse returns early and lastForm stays empty.
            parse(body.toString("UTF-8"), lastForm);
        }
        String path = exchange.getRequestURI().getPath();
        // Only the "/broken" path gets 500; "/ok" and "/api/page" both answer 200.
        int status = path.endsWith("/broken") ? 500 : 200;
        // Only "/ok" gets JSON; the HTML text sent for every other path cannot be parsed into
        // Answer.
        String text = path.endsWith("/ok") ? "{\"result\":true,\"data\":\"村里\"}" : "<html>no json</html>";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The header claims JSON for every reply, so the failure tests depend on the body alone.
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The length counts bytes, not characters: each of the two Chinese characters takes three
        // bytes in UTF-8.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Splits on '&', then at each pair's first '=', and URL-decodes both sides as UTF-8. Every
     * pair must contain '=', and a repeated key keeps its last value. A value sent as
     * "%E4%BD%A0%E5%A5%BD+%26+more" comes out as "你好 & more"; the encoded '&' does not split the
     * pair.
     */
    private static void parse(String pairs, Map<String, String> into) throws java.io.UnsupportedEncodingException {
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Runs the main looper until done is set (callbacks are posted to it from okhttp's threads). */
    private static void waitFor(AtomicReference<?> done) throws InterruptedException {
        // Gives the answer ten seconds to arrive.
        long end = System.currentTimeMillis() + 10000;
        // Idling runs the callbacks that okhttp's threads have posted, and the sleep lets those
        // threads make progress.
        while (done.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs tasks queued behind the callback that set done, such as onFinish,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // When time runs out, the test fails here and not later on a null value.
        assertTrue("no answer in time", done.get() != null);
    }

    @Test
    public void httpManagerPostGivesTheBeanOnTheMainThreadAndSendsTokenAndParams() throws Exception {
        final AtomicReference<Answer> bean = new AtomicReference<>();
        final AtomicReference<Boolean> onMain = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("channelId", "4950");
        HttpManager.getDefault().post(base + "/api/ok?t=tok-1&versionNo=1.0", params, new IRsCallBack<Answer>() {
            @Override
            public void successful(Answer answer, String json) {
                // Only recorded here; it is asserted after waitFor returns, on the test thread.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                bean.set(answer);
            }

            @Override
            public boolean fail(Answer answer, String json) {
                throw new AssertionError("fail: " + json);
            }
        });
        waitFor(bean);
        assertTrue(onMain.get());
        assertTrue(bean.get().result);
        assertEquals("村里", bean.get().data);
        // Shows that post keeps the URL's query and puts params into the body, not the query.
        assertEquals("tok-1", lastQuery.get("t"));
        assertEquals("4950", lastForm.get("channelId"));
    }

    @Test
    public void httpManagerReportsAnUnparsableAnswerAsFailure() throws Exception {
        final AtomicReference<String> failed = new AtomicReference<>();
        HttpManager.getDefault().get(base + "/api/page?t=tok-2", null, new IRsCallBack<Answer>() {
            @Override
            public void successful(Answer answer, String json) {
                throw new AssertionError("success with " + json);
            }

            @Override
            public boolean fail(Answer answer, String json) {
                assertNull(answer);
                failed.set(json);
                return true;
            }
        });
        waitFor(failed);
        assertEquals("<html>no json</html>", failed.get());
        assertEquals("tok-2", lastQuery.get("t"));
    }

    @Test
    public void asyncClientGetSendsQueryAndAnswersOnTheMainThread() throws Exception {
        final AtomicReference<String> content = new AtomicReference<>();
        final List<String> order = new ArrayList<>();
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(NetUtil.createParam("t", "tok-3"));
        pairs.add(NetUtil.createParam("limit", 10));
        pairs.add(NetUtil.createParam("areaId", null));
        NetUtil.getAsyncHttpClient().get(base + "/api/ok", new RequestParams(pairs), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String c) {
                // The order list proves onSuccess ran on the main looper before onFinish.
                order.add(Looper.myLooper() == Looper.getMainLooper() ? "success-main" : "success-other");
                content.set(c);
            }

            @Override
            public void onFinish() {
                order.add("finish");
            }
        });
        waitFor(content);
        assertTrue(content.get().contains("村里"));
        assertEquals("[success-main, finish]", order.toString());
        assertEquals("tok-3", lastQuery.get("t"));
        assertEquals("10", lastQuery.get("limit"));
        assertTrue(!lastQuery.containsKey("areaId"));
    }

    @Test
    public void asyncClientReportsAServerErrorToOnFailure() throws Exception {
        final AtomicReference<String> failed = new AtomicReference<>();
        List<NameValuePair> pairs = new ArrayList<>();
        // The value holds a space and an '&'. It reaches lastForm whole only if the client encoded
        // the '&', since otherwise parse would split the pair there.
        pairs.add(NetUtil.createParam("content", "你好 & more"));
        NetUtil.getAsyncHttpClient().post(base + "/api/broken?t=tok-4", new RequestParams(pairs), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String c) {
                throw new AssertionError("success with " + c);
            }

            @Override
            public void onFailure(Throwable error, String c) {
                assertTrue(error instanceof HttpStatusException);
                failed.set(c);
            }
        });
        waitFor(failed);
        assertEquals("<html>no json</html>", failed.get());
        assertEquals("tok-4", lastQuery.get("t"));
        assertEquals("你好 & more", lastForm.get("content"));
    }
}
