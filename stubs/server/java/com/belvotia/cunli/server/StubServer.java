// Stand-in of the app's API server (stubs/server): the HTTP server, its routes and its files.
package com.belvotia.cunli.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The app's API server, in process: JDK HttpServer on 127.0.0.1, Gson, an in-memory {@link Store}
 * seeded from the class-path resource /seed.json. Each API area registers its paths in
 * {@link #route} (see AccountApi, CoreApi, CmsApi); a handler gets a {@link Req} and returns the
 * JSON answer. Also served: GET /pic/... (a small generated PNG for any seeded image path) and
 * GET /upload/... (files posted to the server, as they came), each also as a thumbnail
 * ("...@!230x230").
 *
 * <pre>
 *   StubServer s = StubServer.start(0);      // 0 = a free port
 *   System.setProperty("cunli.server", s.baseUrl());
 *   ... s.lastSmsCode("13800000003") ...
 *   s.stop();
 * </pre>
 * Standalone: java -Dcunli.port=8080 com.belvotia.cunli.server.StubServer (test class path).
 */
public final class StubServer {

    /** Answers one request: a JsonElement, or any object Gson can write. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
    private volatile boolean log = Boolean.getBoolean("cunli.server.log");

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        this.store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        InputStream seed = StubServer.class.getResourceAsStream("/seed.json");
        if (seed == null) {
            throw new IOException("seed.json is not on the class path (stubs/server/data)");
        }
        store.load(seed);
        AccountApi.register(this);
        CoreApi.register(this);
        CmsApi.register(this);
        InfoApi.register(this);
        SeeLawApi.register(this);
        UserApi.register(this);
        MallApi.register(this);
        TalkApi.register(this);
        VillageApi.register(this);
        ForWorkApi.register(this);
        LoanApi.register(this);
        ChatApi.register(this);
        this.executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port), seeded and ready. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer s = new StubServer(http);
        http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", no trailing slash (the form cunli.server takes). */
    public String baseUrl() {
        return store.baseUrl;
    }

    public Store store() {
        return store;
    }

    /** The SMS code last "sent" to mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSmsCode(mobile);
        }
    }

    /** Prints one line per request (and each SMS) on stderr. */
    public StubServer log(boolean on) {
        log = on;
        return this;
    }

    public boolean logging() {
        return log;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers the handler of a path (e.g. "/api/login.do"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("cunli.port", "8080"));
        StubServer s = start(port);
        s.log(true);
        System.out.println("cunli server stand-in at " + s.baseUrl() + " (" + s.routes.size() + " API paths)");
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ((path.startsWith("/pic/") || path.startsWith("/upload/")) && path.contains("@")) {
                // a thumbnail ("<picture>@!230x230") is the picture itself
                path = path.substring(0, path.indexOf('@'));
            }
            if (path.startsWith("/pic/")) {
                drain(ex);
                send(ex, 200, "image/png", picture(path));
                return;
            }
            if (path.startsWith("/upload/")) {
                drain(ex);
                Store.Upload up;
                synchronized (store) {
                    up = store.upload(path.substring("/upload/".length()));
                }
                if (up == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, up.contentType == null ? "application/octet-stream" : up.contentType, up.data);
                }
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                drain(ex);
                logLine(ex.getRequestMethod() + " " + path + " -> 404");
                sendJson(ex, 404, Answers.refuse("NOT_FOUND", "no such path: " + path));
                return;
            }
            Req req = Req.read(ex, store);
            Object answer;
            synchronized (store) {
                answer = h.handle(req);
            }
            JsonElement json = Answers.tree(answer);
            logLine(ex.getRequestMethod() + " " + path + " " + req.params() + " -> " + abbreviate(json.toString()));
            sendJson(ex, 200, json);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = Answers.refuse("SERVER_ERROR", String.valueOf(e));
            try {
                sendJson(ex, 500, err);
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    void logLine(String line) {
        if (log) {
            System.err.println("[cunli-server] " + line);
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static void drain(HttpExchange ex) throws IOException {
        Req.readAll(ex.getRequestBody());
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json;charset=UTF-8",
                Answers.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- placeholder pictures ----

    /** A 64x64 PNG for any /pic/ path; its colour comes from the path so pictures differ. */
    private byte[] picture(String path) throws IOException {
        synchronized (pictures) {
            byte[] png = pictures.get(path);
            if (png == null) {
                int h = path.hashCode();
                png = png(64, 64, 80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
                pictures.put(path, png);
            }
            return png;
        }
    }

    /** An RGB PNG of one colour with a darker frame (written by hand: no AWT needed). */
    static byte[] png(int w, int hgt, int r, int g, int b) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < hgt; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                boolean frame = x < 4 || y < 4 || x >= w - 4 || y >= hgt - 4;
                raw.write(frame ? r / 2 : r);
                raw.write(frame ? g / 2 : g);
                raw.write(frame ? b / 2 : b);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(hgt);
        hd.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter set, no interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
