// Stand-in of the app's API server (stubs/server): the points mall and the points history.
package com.belvotia.cunli.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Products are the seeded "products" rows ({id, name, img, score, stock, isRecommend, description,
 * and optionally status (1 on sale, 0 not yet, 2 withdrawn), url, rule, sellerInfo, customItem,
 * serviceTel}); exchanges are "orders" rows; points are UserApi.POINTS rows.
 * <ul>
 * <li>MALLPRODUCTPAGE /api/mall/product/page.do: isRecommend (0 list, 1 recommended, 2 group
 *   buy), start, limit. MallProductPageBean {records:[{id, productName, productImage,
 *   exchangePoint, url, stock, ...}], totals}.</li>
 * <li>MALLPRODUCTDETAIL /api/mall/product/detail.do: id. MallDetailBean, flat.</li>
 * <li>Exchange_Check /api/mall/order/exchangeCheck.do: t, productId. ExchangeBean {result,
 *   data: code on failure}: "00005" not logged in, "5" too few points, "6" out of stock, "10" not
 *   on sale.</li>
 * <li>EXCHANGE /api/mall/order/exchange.do: t, productId, postName, postMobile, postAddress. The
 *   same checks plus "10014" (postal details missing); then the points are spent, the stock goes
 *   down and an order is written. data = the coupon number.</li>
 * <li>NEWSRECORD /api/mall/order/exchangeRecords.do: t, start, limit. NewGifiREBean records
 *   {id, productId, name, thumbnail, exchangePoint, quantity, couponNumber, trackingNo,
 *   shippingMethodName, postName, postMobile, postAddress, isSuccess, url, gmtCreated}.</li>
 * <li>POINTSPAGE /api/core/points/page.do: t, start, limit. IntegBeans records {id, uid, title,
 *   credit, oldScore, newScore, opCode, itemId, gmtCreated, gmtModified}, newest first.</li>
 * </ul>
 */
final class MallApi {

    static final String PRODUCTS = "products";
    static final String ORDERS = "orders";
    /** opCode of a points row that pays for an exchange. */
    static final int OP_EXCHANGE = 9;

    private MallApi() {
    }

    static void register(StubServer s) {
        s.route("/api/mall/product/page.do", MallApi::productPage);
        s.route("/api/mall/product/detail.do", MallApi::productDetail);
        s.route("/api/mall/order/exchangeCheck.do", req -> exchange(req, false));
        s.route("/api/mall/order/exchange.do", req -> exchange(req, true));
        s.route("/api/mall/order/exchangeRecords.do", MallApi::exchangeRecords);
        s.route("/api/core/points/page.do", MallApi::pointsPage);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int status(JsonObject p) {
        return p.has("status") ? Store.intOf(p, "status") : 1;
    }

    /** A product as the beans read it (the seed's name/img/score/description under their names). */
    static JsonObject product(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.intOf(p, "id"));
        o.addProperty("productName", str(p, "name"));
        o.addProperty("productImage", str(p, "img"));
        o.addProperty("thumbnail", str(p, "img"));
        o.addProperty("exchangePoint", Store.intOf(p, "score"));
        o.addProperty("price", str(p, "price"));
        o.addProperty("stock", Store.intOf(p, "stock"));
        o.addProperty("status", status(p));
        o.addProperty("isRecommend", Store.intOf(p, "isRecommend"));
        o.addProperty("exchangeCount", Store.intOf(p, "exchangeCount"));
        o.addProperty("detail", str(p, "description"));
        for (String f : new String[] {"url", "rule", "sellerInfo", "customItem", "serviceTel"}) {
            o.addProperty(f, str(p, f));
        }
        return o;
    }

    static Object productPage(Req req) {
        List<JsonObject> rows = req.has("isRecommend")
                ? req.store.where(PRODUCTS, "isRecommend", String.valueOf(req.integer("isRecommend", 0)))
                : new ArrayList<JsonObject>(req.store.table(PRODUCTS));
        Store.sortBy(rows, "id");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : rows) {
            if (status(p) != 2) {
                out.add(product(p));
            }
        }
        return Answers.page(out, req);
    }

    static JsonObject productById(Store store, int id) {
        List<JsonObject> rows = store.where(PRODUCTS, "id", String.valueOf(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static Object productDetail(Req req) {
        JsonObject p = productById(req.store, req.integer("id", 0));
        if (p == null) {
            return UserApi.refuse("PRODUCT_NOT_EXIST", "商品不存在");
        }
        JsonObject o = product(p);
        o.addProperty("result", true);
        return o;
    }

    /** Exchange_Check (do = false) and EXCHANGE (do = true). */
    static Object exchange(Req req, boolean doIt) {
        User u = req.user();
        if (u == null) {
            return UserApi.bad("00005", "请先登录");
        }
        Store store = req.store;
        JsonObject p = productById(store, req.integer("productId", 0));
        if (p == null) {
            return UserApi.bad("PRODUCT_NOT_EXIST", "商品不存在");
        }
        int points = Store.intOf(p, "score");
        if (status(p) != 1) {
            JsonObject o = UserApi.bad("10", "商品不在兑换期");
            o.addProperty("startDate", 0);
            o.addProperty("endDate", 0);
            return o;
        }
        if (Store.intOf(p, "stock") <= 0) {
            return UserApi.bad("6", "商品暂时缺货");
        }
        if (u.score < points) {
            return UserApi.bad("5", "积分不足");
        }
        if (!doIt) {
            return Answers.ok();
        }
        String postName = req.text("postName");
        String postMobile = req.text("postMobile");
        String postAddress = req.text("postAddress");
        if (postName == null || postMobile == null || postAddress == null) {
            return UserApi.bad("10014", "邮寄信息不完整");
        }
        p.addProperty("stock", Store.intOf(p, "stock") - 1);
        p.addProperty("exchangeCount", Store.intOf(p, "exchangeCount") + 1);
        int orderId = store.nextId(ORDERS);
        String coupon = String.format(Locale.ROOT, "DH%06d%s", orderId, store.newToken().substring(0, 4).toUpperCase(Locale.ROOT));
        UserApi.addPoints(store, u, -points, "兑换" + str(p, "name"), OP_EXCHANGE, Store.intOf(p, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", orderId);
        o.addProperty("uid", u.id);
        o.addProperty("productId", Store.intOf(p, "id"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("thumbnail", str(p, "img"));
        o.addProperty("exchangePoint", points);
        o.addProperty("quantity", 1);
        o.addProperty("couponNumber", coupon);
        o.addProperty("trackingNo", "");
        o.addProperty("shippingMethodName", "");
        o.addProperty("postName", postName);
        o.addProperty("postMobile", postMobile);
        o.addProperty("postAddress", postAddress);
        o.addProperty("isSuccess", true);
        o.addProperty("url", str(p, "url"));
        o.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(ORDERS).add(o);
        return Answers.ok(coupon);
    }

    static Object exchangeRecords(Req req) {
        User u = req.user();
        if (u == null) {
            return UserApi.notLoggedIn(false);
        }
        return Answers.page(UserApi.newestFirst(req.store.where(ORDERS, "uid", String.valueOf(u.id))), req);
    }

    static Object pointsPage(Req req) {
        User u = req.user();
        if (u == null) {
            return UserApi.notLoggedIn(false);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : UserApi.newestFirst(req.store.where(UserApi.POINTS, "uid", String.valueOf(u.id)))) {
            JsonObject r = p.deepCopy();
            // rows written by the login (AccountApi) carry score/content only
            int credit = p.has("credit") ? Store.intOf(p, "credit") : Store.intOf(p, "score");
            r.addProperty("credit", credit);
            if (!r.has("title")) {
                r.addProperty("title", str(p, "content"));
            }
            if (!r.has("newScore")) {
                r.addProperty("oldScore", 0);
                r.addProperty("newScore", credit);
            }
            if (!r.has("gmtModified")) {
                r.addProperty("gmtModified", UserApi.longOf(p, "gmtCreated"));
            }
            out.add(r);
        }
        return Answers.page(out, req);
    }
}
