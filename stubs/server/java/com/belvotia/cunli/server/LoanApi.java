// Stand-in of the app's API server (stubs/server): the credit-village loan module (heartshorelib).
package com.belvotia.cunli.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The endpoints of the loan module com.garbevik.heartshorelib (HttpApiUrlConstant code → path).
 * Every request is a GET with t (DescribeActivity fixes it at "123123"). Answers are BaseBean
 * {code, msg, data}: code 200 is success (StudyListPst passes anything else to ErrorTool, which
 * does nothing); data is one IdentityInfoBean, whose fields are all strings, except for 1007.
 * <p>
 * Who asks: a session token of the app names its user; otherwise the row of {@link #FINANCE_USERS}
 * whose "token" is t (the seed gives "123123" to user 1, the village admin of 杨柳村, who has
 * joined). A row: {uid, token, isPartake ("1" joined, "0" not), adminType ("1" credit manager),
 * lines (credit line), idCard, address, crImg [URLs of the ID photos], job {...}, family {...},
 * finance {...}}; a user without a row has not joined. The module never posts the join-the-
 * cooperative answers (its forms only fill its local SQLite), so nothing here changes a row; a
 * test flips "isPartake" in the store to see the other branch of DescribeActivity.
 * <ul>
 * <li>1005 GETALLINFO /api/server/core/creditvillage/getFactorsDetail.do: t. data {workList,
 *   familyList, repayList}, each {field: "name,option,option,..."} from the seeded
 *   {@link #FACTORS} (the forms drop the first item, so it is the factor's name).</li>
 * <li>1006 GETUSERDETAIL /api/server/core/creditfinance/getFinanceUserDetail.do: t. data
 *   {isPartake, adminType, lines, isUserFull ("1" when the work, family and economic sections are
 *   all filled in)}.</li>
 * <li>1007 GETLOANLIST /api/server/core/creditfinance/getLoanProductList.do: t, page (from 1),
 *   pageSize (10). {code, pageNo, data:[{loanGuid, loanName, loanDetail, loanStartLines,
 *   loanStopLines (万), bankName, loanImg (URL)}]} from the seeded {@link #PRODUCTS}.</li>
 * <li>1008 GETINFOCOMPLETEORNOT /api/server/core/creditvillage/getUserFull.do: t. data
 *   {jobIsFull, familyIsFull, financeIsFull}: "1" when every field of the section has a value.</li>
 * <li>1001 GETIDENTITYINFO /api/server/core/creditvillage/getUserDetail.do: t. data {realname,
 *   gender (男/女), username (the mobile), address, idCard, crImg (comma list of URLs)}; username,
 *   address and idCard AES-encrypted as heartshorelib's AesUtil decrypts them (ForWorkApi.encrypt).</li>
 * <li>1002 GETFAMILYINFO .../getFamilyDetail.do, 1003 GETWORKINFO .../getJobDetail.do, 1004
 *   GETECONOMICINFO .../getFinanceDetail.do: t. data: the fields of the section (see
 *   {@link #FAMILY}, {@link #JOB}, {@link #FINANCE}; crFamHonor is the family honour in 1002 and
 *   the economic "other" in 1004).</li>
 * </ul>
 */
final class LoanApi {

    /** Seeded: the loan module's members (see the class comment). */
    static final String FINANCE_USERS = "financeUsers";
    /** Seeded: {list (workList/familyList/repayList), field, name, options:[...]}. */
    static final String FACTORS = "loanFactors";
    /** Seeded: loan products. */
    static final String PRODUCTS = "loanProducts";

    static final String[] FAMILY = {"crMarryStat", "crChildStat", "crEldersNum", "crPhysicaCond",
            "crPropertyStat", "crVehicleType", "crFamHonor"};
    static final String[] JOB = {"crEdu", "crJob", "crJobTime", "crParty", "crPeopCong", "crCppccMb",
            "crGovPr", "crVillJob"};
    static final String[] FINANCE = {"crFamProp", "crFinanAssets", "crLastFamIncome", "crProjInvest",
            "crJobStab", "crGovSubsProj", "crFamHonor"};

    private static final String BASE = "/api/server/core/";

    private LoanApi() {
    }

    static void register(StubServer s) {
        s.route(BASE + "creditvillage/getFactorsDetail.do", LoanApi::factors);
        s.route(BASE + "creditfinance/getFinanceUserDetail.do", LoanApi::financeUser);
        s.route(BASE + "creditfinance/getLoanProductList.do", LoanApi::products);
        s.route(BASE + "creditvillage/getUserFull.do", LoanApi::userFull);
        s.route(BASE + "creditvillage/getUserDetail.do", LoanApi::identity);
        s.route(BASE + "creditvillage/getFamilyDetail.do", req -> section(req, "family", FAMILY));
        s.route(BASE + "creditvillage/getJobDetail.do", req -> section(req, "job", JOB));
        s.route(BASE + "creditvillage/getFinanceDetail.do", req -> section(req, "finance", FINANCE));
    }

    // ---- answers ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- who asks ----

    /** The app's logged-in user, else the user whose finance row carries the token. */
    static User user(Req req) {
        User u = req.user();
        String t = req.token();
        if (u == null && t != null) {
            for (JsonObject row : req.store.where(FINANCE_USERS, "token", t)) {
                u = req.store.user(Store.intOf(row, "uid"));
            }
        }
        return u;
    }

    /** The user's finance row; an empty one (not joined) when there is none. */
    static JsonObject row(Store store, User u) {
        List<JsonObject> rows = store.where(FINANCE_USERS, "uid", String.valueOf(u.id));
        return rows.isEmpty() ? new JsonObject() : rows.get(0);
    }

    static String str(JsonObject o, String field, String def) {
        return o != null && o.has(field) && o.get(field).isJsonPrimitive() ? o.get(field).getAsString() : def;
    }

    static JsonObject part(JsonObject row, String name) {
        return row.has(name) && row.get(name).isJsonObject() ? row.getAsJsonObject(name) : new JsonObject();
    }

    /** "1" when every field of the section has a non-blank value, else "0". */
    static String full(JsonObject section, String[] fields) {
        for (String f : fields) {
            if (str(section, f, "").trim().isEmpty()) {
                return "0";
            }
        }
        return "1";
    }

    // ---- handlers ----

    static Object factors(Req req) {
        JsonObject data = new JsonObject();
        for (JsonObject f : req.store.table(FACTORS)) {
            String list = str(f, "list", null);
            String field = str(f, "field", null);
            if (list == null || field == null) {
                continue;
            }
            StringBuilder sb = new StringBuilder(str(f, "name", field));
            if (f.has("options") && f.get("options").isJsonArray()) {
                for (JsonElement e : f.getAsJsonArray("options")) {
                    sb.append(',').append(e.getAsString());
                }
            }
            if (!data.has(list)) {
                data.add(list, new JsonObject());
            }
            data.getAsJsonObject(list).addProperty(field, sb.toString());
        }
        return ok(data);
    }

    static Object financeUser(Req req) {
        User u = user(req);
        if (u == null) {
            return fail(401, "请先登录");
        }
        JsonObject row = row(req.store, u);
        JsonObject data = new JsonObject();
        data.addProperty("isPartake", str(row, "isPartake", "0"));
        data.addProperty("adminType", str(row, "adminType", "0"));
        data.addProperty("lines", str(row, "lines", "0"));
        boolean allFull = "1".equals(full(part(row, "job"), JOB)) && "1".equals(full(part(row, "family"), FAMILY))
                && "1".equals(full(part(row, "finance"), FINANCE));
        data.addProperty("isUserFull", allFull ? "1" : "0");
        return ok(data);
    }

    static Object products(Req req) {
        List<JsonObject> all = new ArrayList<JsonObject>(req.store.table(PRODUCTS));
        Store.sortBy(all, "id");
        int size = Math.max(1, req.integer("pageSize", 10));
        int page = Math.max(1, req.integer("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            JsonObject p = all.get(i);
            JsonObject o = new JsonObject();
            for (String f : new String[] {"loanGuid", "loanName", "loanDetail", "loanStartLines",
                    "loanStopLines", "bankName", "loanImg"}) {
                o.addProperty(f, str(p, f, ""));
            }
            out.add(o);
        }
        JsonObject o = ok(out);
        o.addProperty("pageNo", page);
        return o;
    }

    static Object userFull(Req req) {
        User u = user(req);
        if (u == null) {
            return fail(401, "请先登录");
        }
        JsonObject row = row(req.store, u);
        JsonObject data = new JsonObject();
        data.addProperty("jobIsFull", full(part(row, "job"), JOB));
        data.addProperty("familyIsFull", full(part(row, "family"), FAMILY));
        data.addProperty("financeIsFull", full(part(row, "finance"), FINANCE));
        return ok(data);
    }

    static Object identity(Req req) throws Exception {
        User u = user(req);
        if (u == null) {
            return fail(401, "请先登录");
        }
        JsonObject row = row(req.store, u);
        JsonObject data = new JsonObject();
        data.addProperty("realname", u.realname == null ? "" : u.realname);
        data.addProperty("gender", u.gender == null ? "" : u.gender == 1 ? "男" : "女");
        data.addProperty("username", ForWorkApi.encrypt(u.mobile == null ? "" : u.mobile));
        data.addProperty("address", ForWorkApi.encrypt(str(row, "address", "")));
        data.addProperty("idCard", ForWorkApi.encrypt(str(row, "idCard", "")));
        StringBuilder imgs = new StringBuilder();
        if (row.has("crImg") && row.get("crImg").isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray("crImg")) {
                imgs.append(imgs.length() == 0 ? "" : ",").append(e.getAsString());
            }
        }
        data.addProperty("crImg", imgs.toString());
        return ok(data);
    }

    static Object section(Req req, String name, String[] fields) {
        User u = user(req);
        if (u == null) {
            return fail(401, "请先登录");
        }
        JsonObject section = part(row(req.store, u), name);
        JsonObject data = new JsonObject();
        for (String f : fields) {
            data.addProperty(f, str(section, f, ""));
        }
        return ok(data);
    }
}
