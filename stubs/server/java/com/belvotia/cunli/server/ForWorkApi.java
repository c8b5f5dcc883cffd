// Stand-in of the app's API server (stubs/server): recruitment (job posts and recruiter verification).
package com.belvotia.cunli.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The recruitment endpoints (HttpUrl constant → path). Answers are ForWorkBean {code, msg,
 * partakeAuth, data:[job]} or ForWorkDetailBean {code, msg, data:{...}}; code 200 is success,
 * other codes come with msg. A job post {recruitGuid, recruitId, jobName, positionContent,
 * positionWages, positionWagesId, wagesType ("1" monthly), ageStart, ageEnd ("0" no limit),
 * education, state ("0" waiting, "1" published, "2" refused, with checkRemarks), isDisabled ("1"
 * taken down), authType (the poster's verification: 1 company, 2 person, 0 none),
 * recruitUnitName} belongs to the poster's village and county. A recruiter verification {authGuid,
 * authType, recruitUnitName, companyAddress, contactsName, contactsNumber, authPhoto (comma list),
 * examineState ("0" waiting, "1" passed, "2" refused), examineRemarks} is one per user. Nobody
 * reviews in the stand-in: a verification passes when it is submitted or changed, and a job is
 * published once its poster is verified (until then it waits). Seed keys: "recruits",
 * "recruitAuths".
 * <ul>
 * <li>LIST_FORWORK /api/core/seekjob/queryMyCountyLists.do: t, page (from 1), pageSize, jobName
 *   (search). The published, not taken down jobs of the caller's county (all counties without a
 *   login), newest first.</li>
 * <li>LIST_FORWORKER /api/core/recruit/queryMyRecruitLists.do: t, page, pageSize. The caller's own
 *   jobs, any state; partakeAuth "1" when the caller has a verification.</li>
 * <li>DETAIL_FORWORK /api/core/seekjob/queryRecruitInfo.do: recruitGuid. ForWorkDetailBean: the
 *   job with browseCount (counted), gmtModified (yyyy-MM-dd), the verification's contacts (the
 *   number masked), userList (the poster's uid), realname, userImg, recruitUrl.</li>
 * <li>FORWORK_GETNUMBER /api/core/seekjob/queryRecruitNumber.do: t, recruitGuid.
 *   ForWorkDetailBean data {contactsNumber}: AES/ECB/PKCS5Padding, Base64, key = system property
 *   cunli.aes.key (default "cunliAesKey01234"), as heartshorelib AesUtil decrypts it.</li>
 * <li>DETAIL_FORWORKER /api/core/recruit/queryRecruitInfo.do: t, recruitGuid. ForWorkBean with the
 *   caller's own job as the one element of data.</li>
 * <li>INSERT_FORWORKER /api/core/recruit/insertRecruitInfo.do and UPDATE_FORWORKER
 *   /api/core/recruit/updateRecruitInfo.do (+ recruitGuid): t, jobName, positionContent,
 *   positionWages, positionWagesId, wagesType, ageStart, ageEnd, education. ForWorkBean.</li>
 * <li>GETDOWNORDELETE_FORWORKER /api/core/recruit/deleteRecruitInfo.do: t, recruitGuid, isDisabled
 *   (1 take down, 0 put up again) or isDeleted=1. ForWorkBean.</li>
 * <li>FORWORK_UPLOADPICCHECK /api/core/recruit/uploadPhotos.do: t, multipart files image[0],
 *   image[1], ... A bare JSON array [{originUri}], one per file.</li>
 * <li>FORWORK_INSERTCHECK /api/core/recruit/insertRecruitAuth.do: t, authType (1 company, 2
 *   person), recruitUnitName, companyAddress, contactsName, contactsNumber, authPhoto. ForWorkBean.
 *   FORWORK_UPDATECHECK /api/core/recruit/updateRecruitAuth.do: t, authGuid, companyAddress,
 *   contactsName, contactsNumber. FORWORK_GETCHECK /api/core/recruit/queryRecruitAuth.do: t.
 *   ForWorkDetailBean with the verification (code 404 when there is none).</li>
 * </ul>
 */
final class ForWorkApi {

    static final String RECRUITS = "recruits";
    static final String AUTHS = "recruitAuths";
    static final int OK = 200;

    private ForWorkApi() {
    }

    static void register(StubServer s) {
        s.route("/api/core/seekjob/queryMyCountyLists.do", ForWorkApi::countyList);
        s.route("/api/core/recruit/queryMyRecruitLists.do", ForWorkApi::ownList);
        s.route("/api/core/seekjob/queryRecruitInfo.do", ForWorkApi::detail);
        s.route("/api/core/seekjob/queryRecruitNumber.do", ForWorkApi::number);
        s.route("/api/core/recruit/queryRecruitInfo.do", ForWorkApi::ownDetail);
        s.route("/api/core/recruit/insertRecruitInfo.do", req -> saveJob(req, false));
        s.route("/api/core/recruit/updateRecruitInfo.do", req -> saveJob(req, true));
        s.route("/api/core/recruit/deleteRecruitInfo.do", ForWorkApi::downOrDelete);
        s.route("/api/core/recruit/uploadPhotos.do", ForWorkApi::uploadPhotos);
        s.route("/api/core/recruit/insertRecruitAuth.do", req -> saveAuth(req, false));
        s.route("/api/core/recruit/updateRecruitAuth.do", req -> saveAuth(req, true));
        s.route("/api/core/recruit/queryRecruitAuth.do", ForWorkApi::getAuth);
    }

    // ---- answers ----

    static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code == OK);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject list(List<JsonObject> rows) {
        JsonObject o = answer(OK, "成功");
        o.add("data", Answers.array(rows));
        return o;
    }

    static JsonObject one(JsonObject data) {
        JsonObject o = answer(OK, "成功");
        o.add("data", data);
        return o;
    }

    static JsonObject notLoggedIn() {
        return answer(401, "请先登录");
    }

    static String str(JsonObject o, String field) {
        return InfoApi.str(o, field);
    }

    // ---- rows ----

    static JsonObject job(Store store, String guid) {
        List<JsonObject> rows = guid == null ? new ArrayList<JsonObject>() : store.where(RECRUITS, "recruitGuid", guid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static JsonObject authOf(Store store, int uid) {
        List<JsonObject> rows = store.where(AUTHS, "uid", String.valueOf(uid));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static boolean verified(JsonObject auth) {
        return auth != null && "1".equals(str(auth, "examineState"));
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    /** A job as the lists read it (ForWorkBean.Data). */
    static JsonObject listRow(Store store, JsonObject j) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"recruitGuid", "jobName", "positionContent", "positionWages", "positionWagesId",
                "wagesType", "ageStart", "ageEnd", "education", "state", "isDisabled"}) {
            o.addProperty(f, str(j, f) == null ? "" : str(j, f));
        }
        o.addProperty("recruitId", Store.intOf(j, "id"));
        o.addProperty("checkRemarks", str(j, "checkRemarks") == null ? "" : str(j, "checkRemarks"));
        JsonObject auth = authOf(store, Store.intOf(j, "uid"));
        o.addProperty("authType", verified(auth) ? Store.intOf(auth, "authType") : 0);
        o.addProperty("recruitUnitName", auth == null ? null : str(auth, "recruitUnitName"));
        o.addProperty("gmtModified", date(UserApi.longOf(j, "gmtModified")));
        return o;
    }

    static String masked(String number) {
        if (number == null) {
            return null;
        }
        if (number.matches("\\d{11}")) {
            return number.substring(0, 3) + "****" + number.substring(7);
        }
        return number.length() <= 3 ? "***" : number.substring(0, 3) + "****";
    }

    static String encrypt(String plain) throws Exception {
        String key = System.getProperty("cunli.aes.key", "cunliAesKey01234");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** The jobs of a page: page counts from 1, pageSize defaults to 10. */
    static List<JsonObject> page(List<JsonObject> rows, Req req) {
        int size = Math.max(1, req.integer("pageSize", 10));
        int from = (Math.max(1, req.integer("page", 1)) - 1) * size;
        return new ArrayList<JsonObject>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        out.sort((a, b) -> {
            int c = Long.compare(UserApi.longOf(b, "gmtModified"), UserApi.longOf(a, "gmtModified"));
            return c != 0 ? c : Integer.compare(Store.intOf(b, "id"), Store.intOf(a, "id"));
        });
        return out;
    }

    // ---- job seekers ----

    static Object countyList(Req req) {
        Store store = req.store;
        User me = req.user();
        int county = me == null || me.areaId == null ? 0 : TalkApi.countyOf(store, me.areaId);
        String search = req.text("jobName");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject j : store.table(RECRUITS)) {
            if (!"1".equals(str(j, "state")) || "1".equals(str(j, "isDisabled"))) {
                continue;
            }
            if (county != 0 && TalkApi.countyOf(store, Store.intOf(j, "areaId")) != county) {
                continue;
            }
            if (search != null && (str(j, "jobName") == null || !str(j, "jobName").contains(search))) {
                continue;
            }
            rows.add(j);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject j : page(newestFirst(rows), req)) {
            out.add(listRow(store, j));
        }
        return list(out);
    }

    static Object detail(Req req) {
        Store store = req.store;
        JsonObject j = job(store, req.text("recruitGuid"));
        if (j == null || !"1".equals(str(j, "state")) || "1".equals(str(j, "isDisabled"))) {
            return answer(404, "该招聘信息已下架");
        }
        j.addProperty("browseCount", Store.intOf(j, "browseCount") + 1);
        JsonObject o = listRow(store, j);
        o.addProperty("browseCount", Store.intOf(j, "browseCount"));
        o.addProperty("authType", String.valueOf(Store.intOf(o, "authType")));
        User poster = store.user(Store.intOf(j, "uid"));
        JsonObject auth = poster == null ? null : authOf(store, poster.id);
        o.addProperty("userList", String.valueOf(Store.intOf(j, "uid")));
        o.addProperty("realname", poster == null ? null : poster.realname);
        o.addProperty("userImg", poster == null ? null : poster.userImg);
        o.addProperty("contactsName", auth != null ? str(auth, "contactsName") : poster == null ? null : poster.realname);
        o.addProperty("contactsNumber", masked(auth != null ? str(auth, "contactsNumber") : poster == null ? null : poster.mobile));
        o.addProperty("companyAddress", auth == null ? null : str(auth, "companyAddress"));
        o.addProperty("authGuid", auth == null ? null : str(auth, "authGuid"));
        o.addProperty("recruitUrl", store.url("/api/core/seekjob/queryRecruitInfo.do?recruitGuid=" + str(j, "recruitGuid")));
        return one(o);
    }

    static Object number(Req req) throws Exception {
        if (req.user() == null) {
            return notLoggedIn();
        }
        Store store = req.store;
        JsonObject j = job(store, req.text("recruitGuid"));
        if (j == null || !"1".equals(str(j, "state")) || "1".equals(str(j, "isDisabled"))) {
            return answer(404, "该招聘信息已下架");
        }
        User poster = store.user(Store.intOf(j, "uid"));
        JsonObject auth = authOf(store, Store.intOf(j, "uid"));
        String number = auth != null ? str(auth, "contactsNumber") : poster == null ? null : poster.mobile;
        if (number == null) {
            return answer(404, "没有联系方式");
        }
        JsonObject data = new JsonObject();
        data.addProperty("contactsNumber", encrypt(number));
        return one(data);
    }

    // ---- recruiters ----

    static Object ownList(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        Store store = req.store;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject j : page(newestFirst(store.where(RECRUITS, "uid", String.valueOf(me.id))), req)) {
            out.add(listRow(store, j));
        }
        JsonObject o = list(out);
        o.addProperty("partakeAuth", authOf(store, me.id) != null ? "1" : "0");
        return o;
    }

    static JsonObject ownJob(Req req, User me) {
        JsonObject j = job(req.store, req.text("recruitGuid"));
        return j != null && Store.intOf(j, "uid") == me.id ? j : null;
    }

    static Object ownDetail(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject j = ownJob(req, me);
        if (j == null) {
            return answer(404, "招聘信息不存在");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        rows.add(listRow(req.store, j));
        return list(rows);
    }

    static Object saveJob(Req req, boolean update) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        Store store = req.store;
        String jobName = req.text("jobName");
        String content = req.text("positionContent");
        String wages = req.text("positionWages");
        if (jobName == null || content == null || wages == null) {
            return answer(400, "请填写职位、描述和薪资");
        }
        int ageStart = req.integer("ageStart", 0);
        int ageEnd = req.integer("ageEnd", 0);
        if (ageStart < 0 || ageEnd < 0 || (ageEnd != 0 && ageStart > ageEnd)) {
            return answer(400, "年龄要求无效");
        }
        JsonObject j;
        long now = System.currentTimeMillis();
        if (update) {
            j = ownJob(req, me);
            if (j == null) {
                return answer(404, "招聘信息不存在");
            }
        } else {
            j = new JsonObject();
            j.addProperty("id", store.nextId(RECRUITS));
            j.addProperty("recruitGuid", UUID.randomUUID().toString().replace("-", ""));
            j.addProperty("uid", me.id);
            if (me.areaId != null) {
                j.addProperty("areaId", me.areaId);
            }
            j.addProperty("isDisabled", "0");
            j.addProperty("browseCount", 0);
            j.addProperty("gmtCreated", now);
            store.table(RECRUITS).add(j);
        }
        j.addProperty("jobName", jobName);
        j.addProperty("positionContent", content);
        j.addProperty("positionWages", wages);
        j.addProperty("positionWagesId", String.valueOf(req.integer("positionWagesId", 0)));
        j.addProperty("wagesType", "1".equals(req.text("wagesType")) ? "1" : "0");
        j.addProperty("ageStart", String.valueOf(ageStart));
        j.addProperty("ageEnd", String.valueOf(ageEnd));
        j.addProperty("education", req.str("education", "").trim());
        j.addProperty("state", verified(authOf(store, me.id)) ? "1" : "0");
        j.addProperty("checkRemarks", "");
        j.addProperty("gmtModified", now);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        rows.add(listRow(store, j));
        return list(rows);
    }

    static Object downOrDelete(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject j = ownJob(req, me);
        if (j == null) {
            return answer(404, "招聘信息不存在");
        }
        if ("1".equals(req.text("isDeleted"))) {
            req.store.table(RECRUITS).remove(j);
            return list(new ArrayList<JsonObject>());
        }
        String disabled = req.text("isDisabled");
        if (!"0".equals(disabled) && !"1".equals(disabled)) {
            return answer(400, "操作无效");
        }
        j.addProperty("isDisabled", disabled);
        j.addProperty("gmtModified", System.currentTimeMillis());
        List<JsonObject> rows = new ArrayList<JsonObject>();
        rows.add(listRow(req.store, j));
        return list(rows);
    }

    // ---- verification ----

    static Object uploadPhotos(Req req) {
        if (req.user() == null) {
            return notLoggedIn();
        }
        JsonArray out = new JsonArray();
        for (Req.Part p : req.files()) {
            if (p.data.length > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("originUri", req.store.addUpload(p.filename, p.contentType == null ? "image/jpeg" : p.contentType, p.data));
                out.add(o);
            }
        }
        return out;
    }

    static Object saveAuth(Req req, boolean update) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        Store store = req.store;
        JsonObject auth = authOf(store, me.id);
        String name = req.text("contactsName");
        String number = req.text("contactsNumber");
        String address = req.text("companyAddress");
        if (name == null || !AccountApi.validMobile(number)) {
            return answer(400, "请填写联系人和正确的手机号");
        }
        long now = System.currentTimeMillis();
        if (update) {
            if (auth == null || !str(auth, "authGuid").equals(req.text("authGuid"))) {
                return answer(404, "认证信息不存在");
            }
        } else {
            if (auth != null) {
                return answer(400, "已经提交过认证");
            }
            String type = req.text("authType");
            if (!"1".equals(type) && !"2".equals(type)) {
                return answer(400, "认证类型无效");
            }
            String unit = req.text("recruitUnitName");
            String photos = TalkApi.join(TalkApi.urls(store, req.text("authPhoto")));
            if ("1".equals(type) && unit == null) {
                return answer(400, "请填写单位名称");
            }
            if (photos.isEmpty()) {
                return answer(400, "请上传认证照片");
            }
            auth = new JsonObject();
            auth.addProperty("id", store.nextId(AUTHS));
            auth.addProperty("authGuid", UUID.randomUUID().toString().replace("-", ""));
            auth.addProperty("uid", me.id);
            auth.addProperty("authType", Integer.parseInt(type));
            auth.addProperty("recruitUnitName", unit == null ? me.realname : unit);
            auth.addProperty("authPhoto", photos);
            auth.addProperty("gmtCreated", now);
            store.table(AUTHS).add(auth);
        }
        auth.addProperty("contactsName", name);
        auth.addProperty("contactsNumber", number);
        auth.addProperty("companyAddress", address == null ? "" : address);
        auth.addProperty("examineState", "1");
        auth.addProperty("examineRemarks", "");
        auth.addProperty("gmtModified", now);
        // the poster is verified now: their waiting jobs are published
        for (JsonObject j : store.where(RECRUITS, "uid", String.valueOf(me.id))) {
            if ("0".equals(str(j, "state"))) {
                j.addProperty("state", "1");
            }
        }
        return list(new ArrayList<JsonObject>());
    }

    static Object getAuth(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject auth = authOf(req.store, me.id);
        if (auth == null) {
            return answer(404, "还没有提交认证");
        }
        JsonObject o = new JsonObject();
        for (String f : new String[] {"authGuid", "recruitUnitName", "companyAddress", "contactsName", "contactsNumber",
                "authPhoto", "examineState", "examineRemarks"}) {
            o.addProperty(f, str(auth, f) == null ? "" : str(auth, f));
        }
        o.addProperty("authType", String.valueOf(Store.intOf(auth, "authType")));
        o.addProperty("gmtModified", date(UserApi.longOf(auth, "gmtModified")));
        return one(o);
    }
}
