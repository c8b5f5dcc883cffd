// Stand-in of the app's API server (stubs/server): the JSON answers its endpoints give.
package com.belvotia.cunli.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.List;

/**
 * The answer shapes the app's beans read. Success: {"result":true,"data":...}. Failure:
 * {"result":false,"data":CODE,"error_mesg":text,"msg":text}; the app maps CODE to its
 * own text (SystemParams.getErrorMsg) and its beans read "data" as a String for these endpoints.
 * Where "data" of a success is an object, a failure leaves "data" out (refuse) so the bean still
 * parses. Pages: {"result":true,"records":[...],"totals":n} cut by the form fields start/limit.
 */
public final class Answers {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Answers() {
    }

    public static JsonObject ok() {
        return ok("SUCCESS");
    }

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("data", tree(data));
        return o;
    }

    public static JsonObject fail(String code, String message) {
        JsonObject o = refuse(code, message);
        o.addProperty("data", code);
        return o;
    }

    public static JsonObject refuse(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("error_mesg", message);
        o.addProperty("msg", message);
        return o;
    }

    public static JsonObject notLoggedIn(boolean stringData) {
        return stringData ? fail("NOT_LOGIN", "请先登录") : refuse("NOT_LOGIN", "请先登录");
    }

    /** One page of all: start (default 0) and limit (default 10) come from the request. */
    public static JsonObject page(List<? extends JsonElement> all, Req req) {
        int start = Math.max(0, req.integer("start", 0));
        int limit = req.integer("limit", 10);
        if (limit <= 0) {
            limit = 10;
        }
        JsonArray records = new JsonArray();
        for (int i = start; i < all.size() && i < start + limit; i++) {
            records.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("records", records);
        o.addProperty("totals", all.size());
        o.addProperty("start", start);
        o.addProperty("limit", limit);
        return o;
    }

    public static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    public static JsonElement tree(Object data) {
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        return GSON.toJsonTree(data);
    }
}
