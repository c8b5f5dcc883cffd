// Stand-in of the app's API server (stubs/server): user pages, follows, likes, blacklist, settings.
package com.belvotia.cunli.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The user-page and side-menu endpoints (HttpUrl constant → path). Who is asking comes from the
 * token (t); who is looked at from uid. Failures answer {result:false, data:CODE, msg} without the
 * string "error" of {@link Answers#fail}, because several callers read these answers into
 * BaseResponseBean, whose "error" is an object; where "data" of a success is an object, a failure
 * leaves "data" out.
 * <ul>
 * <li>PROFILE /api/user/profileNew.do: uid. The user flat (UsergetBean, see User.detail) with the
 *   counts of {@link #addCounts}. MYDETAIL (AccountApi) adds the same counts.</li>
 * <li>ISBEFOLLOWED /api/sns/follower/isBeFollowed.do: t, uid. result true when the caller follows
 *   uid.</li>
 * <li>FOLLOWERF /api/sns/follower/follow.do, UNFOLLOWERF /api/sns/follower/unfollow.do: t,
 *   beFollowedUid. TokenBean {result, data}.</li>
 * <li>FOLLOWER /api/sns/follower/queryFollower.do (whom uid follows), QUERYBEFOLLOWER
 *   /api/sns/follower/queryBeFollow.do (who follows uid): uid, or t for oneself; start, limit.
 *   FriendsBean {records:[{uid, beFollowedUid, followUser, beFollowedUser, flagFriend}], totals}.</li>
 * <li>USERPRAISESAVE /api/core/userpraise/save.do: t, uid. One like per pair (false: already).</li>
 * <li>USERPRAISEPAGE /api/core/userpraise/page.do: uid, start, limit. AllPraiseBean
 *   {records:[{praiseUid, realName, userImg, gender, areaName, gmtModified}]}, newest first.</li>
 * <li>SET_BLACKLIST /api/core/userblacklist/save.do, RMOVE_BLACKLIST .../remove.do: t, uid.
 *   Blacklisting ends the follows between the two. IS_SHIELD .../isShield.do: t, uid; true when
 *   the caller blacklisted uid. IS_OWN_SHIELD .../isOwnShield.do: t, uid; true when uid
 *   blacklisted the caller. USERBLACK_LIST .../page.do: t, start, limit; the caller's blacklist,
 *   records of users ({id, uid, realname, realName, userImg, ...}, gmtCreated).</li>
 * <li>UPLOADUSERBGIMG /api/user/uploadUserBgImg.do: t, multipart file "bgimg". data {bgImg: URL}.</li>
 * <li>MESSAge_SET /api/core/sysmessage/saveMsgSwitch.do: t, isClose (0 on, 1 off). IsCheck.</li>
 * <li>ChangeMobile /api/user/changeMobile.do: t, mobile, smscode (SENDSMSCODE reg=0 to the new
 *   number first). The number becomes the login name.</li>
 * <li>HAVEBEAN /api/sns/village/follow.do, NOTBEAN /api/sns/village/removeFollow.do: t, areaId.
 *   Beans {result, data: the village's fan count (an int)}.</li>
 * <li>VILLAGE_FOLLOWVILLAGELIST /api/sns/village/followVillageList.do: t, start, limit.
 *   Focusvgbean {records:[{areaId, cunName, fansCount, userCount, momentCount}]}.</li>
 * <li>VISITORPAGE /api/sns/village/visitorPage.do: areaId, start, limit. AllVgVisitorBean
 *   {records:[{uid, gmtVisit, user:{...}}]}, last visit first (visits are rows of
 *   {@link #VISITS}: areaId, uid, gmtVisit).</li>
 * </ul>
 */
final class UserApi {

    static final String FOLLOWS = "follows";
    static final String USER_PRAISES = "userPraises";
    static final String BLACKLIST = "blacklist";
    static final String VILLAGE_FOLLOWS = "villageFollows";
    static final String VISITS = "villageVisits";
    /** Seeded: {uid, userDetail, expert (1 = in the experts' row)}; the users are lawyers. */
    static final String LAWYERS = "lawyers";
    /** Points history: {id, uid, credit, title, oldScore, newScore, opCode, itemId, gmtCreated}. */
    static final String POINTS = "points";
    /** Tables of the village helper's content that the counts read (uid of the author). */
    static final String MOMENTS = "moments";
    static final String ACTIVITIES = "activities";

    private UserApi() {
    }

    static void register(StubServer s) {
        s.route("/api/user/profileNew.do", UserApi::profile);
        s.route("/api/sns/follower/isBeFollowed.do", UserApi::isBeFollowed);
        s.route("/api/sns/follower/follow.do", UserApi::follow);
        s.route("/api/sns/follower/unfollow.do", UserApi::unfollow);
        s.route("/api/sns/follower/queryFollower.do", req -> follows(req, true));
        s.route("/api/sns/follower/queryBeFollow.do", req -> follows(req, false));
        s.route("/api/core/userpraise/save.do", UserApi::praiseSave);
        s.route("/api/core/userpraise/page.do", UserApi::praisePage);
        s.route("/api/core/userblacklist/save.do", UserApi::blacklistSave);
        s.route("/api/core/userblacklist/remove.do", UserApi::blacklistRemove);
        s.route("/api/core/userblacklist/isShield.do", UserApi::isShield);
        s.route("/api/core/userblacklist/isOwnShield.do", UserApi::isOwnShield);
        s.route("/api/core/userblacklist/page.do", UserApi::blacklistPage);
        s.route("/api/user/uploadUserBgImg.do", UserApi::uploadBgImg);
        s.route("/api/core/sysmessage/saveMsgSwitch.do", UserApi::saveMsgSwitch);
        s.route("/api/user/changeMobile.do", UserApi::changeMobile);
        s.route("/api/sns/village/follow.do", req -> villageFollow(req, true));
        s.route("/api/sns/village/removeFollow.do", req -> villageFollow(req, false));
        s.route("/api/sns/village/followVillageList.do", UserApi::followedVillages);
        s.route("/api/sns/village/visitorPage.do", UserApi::visitorPage);
    }

    // ---- answers shared by the new endpoint classes ----

    /** A failure for beans that read "data" as a String: {result:false, data:code, msg}. */
    static JsonObject bad(String code, String message) {
        JsonObject o = refuse(code, message);
        o.addProperty("data", code);
        return o;
    }

    /** A failure for beans whose "data" is an object: {result:false, msg}. */
    static JsonObject refuse(String code, String message) {
        JsonObject o = Answers.refuse(code, message);
        o.remove("error");
        o.addProperty("code", code);
        return o;
    }

    /** A plain "no" (not an error): {result:false, data:code}. */
    static JsonObject no(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("data", code);
        return o;
    }

    static JsonObject notLoggedIn(boolean stringData) {
        return stringData ? bad("NOT_LOGIN", "请先登录") : refuse("NOT_LOGIN", "请先登录");
    }

    /** A page answer with the records as given (start/limit from the request). */
    static JsonObject page(List<JsonObject> all, Req req) {
        return Answers.page(all, req);
    }

    // ---- users as other answers show them ----

    static boolean isLawyer(Store store, User u) {
        return u.isLawerExpert == 1 || !store.where(LAWYERS, "uid", String.valueOf(u.id)).isEmpty();
    }

    /**
     * The short form of a user inside lists (commenters, likers, follows, visitors): each of the
     * spellings the app's beans use.
     */
    static JsonObject brief(Store store, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("uid", u.id);
        o.addProperty("realname", u.realname);
        o.addProperty("realName", u.realname);
        o.addProperty("userImg", u.userImg);
        if (u.gender != null) {
            o.addProperty("gender", u.gender);
        }
        o.addProperty("villageAdmin", u.groupId == 2);
        o.addProperty("lawer", isLawyer(store, u));
        o.addProperty("isLawerExpert", u.isLawerExpert);
        if (u.areaId != null) {
            o.addProperty("areaId", u.areaId);
            Store.Area village = store.area(u.areaId);
            o.addProperty("areaName", village == null ? null : village.name);
            List<Store.Area> chain = store.areaChain(u.areaId);
            if (chain.size() >= 4) {
                o.addProperty("countyId", chain.get(2).id);
                o.addProperty("townId", chain.get(3).id);
            }
        }
        return o;
    }

    /**
     * What MYDETAIL and PROFILE add to User.detail: the counts and pictures of the side menu and
     * the user page (UsergetBean's like, countFollow, countFans, countFollowVillage, videoCount,
     * momentCount/momentPics (shown moments), actCount/actPics (events signed up for), lawer,
     * fullAreaName, unFullAreaName, townId, countyId).
     */
    static void addCounts(Store store, User u, JsonObject o) {
        String id = String.valueOf(u.id);
        o.addProperty("like", String.valueOf(store.where(USER_PRAISES, "uid", id).size()));
        o.addProperty("countFollow", store.where(FOLLOWS, "uid", id).size());
        o.addProperty("countFans", store.where(FOLLOWS, "beFollowedUid", id).size());
        o.addProperty("countFollowVillage", store.where(VILLAGE_FOLLOWS, "uid", id).size());
        o.addProperty("videoCount", store.where(SeeLawApi.VIDEOS, "uid", id).size());
        o.addProperty("lawer", isLawyer(store, u));
        List<JsonObject> moments = new ArrayList<JsonObject>();
        for (JsonObject m : newestFirst(store.where(MOMENTS, "uid", id))) {
            if (!(m.has("disabled") && m.get("disabled").getAsBoolean())) {
                moments.add(m);
            }
        }
        o.addProperty("momentCount", moments.size());
        o.add("momentPics", pictures(moments, 9));
        // the events the user signed up for (TalkApi's sign-ups), with their pictures
        List<JsonObject> joins = newestFirst(store.where(TalkApi.ACT_JOINS, "uid", id));
        JsonArray actPics = new JsonArray();
        for (JsonObject j : joins) {
            for (JsonObject a : store.where(ACTIVITIES, "id", String.valueOf(Store.intOf(j, "actId")))) {
                String pics = a.has("actPics") && a.get("actPics").isJsonPrimitive() ? a.get("actPics").getAsString() : "";
                for (String p : pics.split(",")) {
                    if (!p.trim().isEmpty() && actPics.size() < 9) {
                        actPics.add(p.trim().startsWith("/") ? store.url(p.trim()) : p.trim());
                    }
                }
            }
        }
        o.addProperty("actCount", joins.size());
        o.add("actPics", actPics);
        if (u.areaId != null) {
            List<Store.Area> chain = store.areaChain(u.areaId);
            o.addProperty("fullAreaName", Store.names(chain));
            o.addProperty("unFullAreaName", Store.names(chain.subList(Math.max(0, chain.size() - 2), chain.size())));
            if (chain.size() >= 4) {
                o.addProperty("countyId", chain.get(2).id);
                o.addProperty("townId", chain.get(3).id);
            }
        }
    }

    /** Up to max picture URLs of the rows ("pics"/"pictures": URLs or {originUri|url|bigPic}). */
    static JsonArray pictures(List<JsonObject> rows, int max) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            for (String key : new String[] {"pics", "pictures", "photos"}) {
                if (r.has(key) && r.get(key).isJsonArray()) {
                    for (JsonElement p : r.getAsJsonArray(key)) {
                        String url = picUrl(p);
                        if (url != null && out.size() < max) {
                            out.add(url);
                        }
                    }
                }
            }
        }
        return out;
    }

    static String picUrl(JsonElement p) {
        if (p.isJsonPrimitive()) {
            return p.getAsString();
        }
        if (p.isJsonObject()) {
            for (String key : new String[] {"originUri", "url", "bigPic", "imgPath", "img", "smallPic"}) {
                JsonObject o = p.getAsJsonObject();
                if (o.has(key) && o.get(key).isJsonPrimitive()) {
                    return o.get(key).getAsString();
                }
            }
        }
        return null;
    }

    /** Rows sorted by gmtCreated (or id), newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(longOf(b, "gmtCreated"), longOf(a, "gmtCreated"));
                return c != 0 ? c : Integer.compare(Store.intOf(b, "id"), Store.intOf(a, "id"));
            }
        });
        return out;
    }

    static long longOf(JsonObject o, String field) {
        try {
            return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0L;
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** The one row of table whose fields equal the values (as strings), or null. */
    static JsonObject find(Store store, String table, String f1, Object v1, String f2, Object v2) {
        for (JsonObject o : store.where(table, f1, String.valueOf(v1))) {
            if (o.has(f2) && !o.get(f2).isJsonNull() && o.get(f2).getAsString().equals(String.valueOf(v2))) {
                return o;
            }
        }
        return null;
    }

    /** Adds credit points to the user and writes the points history row (POINTSPAGE). */
    static void addPoints(Store store, User u, int credit, String title, int opCode, int itemId) {
        long now = System.currentTimeMillis();
        JsonObject p = new JsonObject();
        p.addProperty("id", store.nextId(POINTS));
        p.addProperty("uid", u.id);
        p.addProperty("credit", credit);
        p.addProperty("score", credit);
        p.addProperty("title", title);
        p.addProperty("content", title);
        p.addProperty("oldScore", u.score);
        u.score += credit;
        p.addProperty("newScore", u.score);
        p.addProperty("opCode", opCode);
        p.addProperty("itemId", itemId);
        p.addProperty("gmtCreated", now);
        p.addProperty("gmtModified", now);
        store.table(POINTS).add(p);
    }

    /** uid of the request, else the caller's own id; 0 when neither. */
    static int subject(Req req) {
        int uid = req.integer("uid", 0);
        if (uid > 0) {
            return uid;
        }
        User me = req.user();
        return me == null ? 0 : me.id;
    }

    // ---- profile ----

    static Object profile(Req req) {
        User u = req.store.user(req.integer("uid", 0));
        if (u == null) {
            return refuse("USER_NOT_EXIST", "用户不存在");
        }
        JsonObject o = u.detail(req.store);
        addCounts(req.store, u, o);
        o.addProperty("result", true);
        return o;
    }

    // ---- follows ----

    static Object isBeFollowed(Req req) {
        User me = req.user();
        if (me == null) {
            return no("NOT_LOGIN");
        }
        JsonObject f = find(req.store, FOLLOWS, "uid", me.id, "beFollowedUid", req.integer("uid", 0));
        return f != null ? Answers.ok() : no("NOT_FOLLOWED");
    }

    static Object follow(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn(true);
        }
        Store store = req.store;
        User other = store.user(req.integer("beFollowedUid", 0));
        if (other == null) {
            return bad("USER_NOT_EXIST", "用户不存在");
        }
        if (other.id == me.id) {
            return bad("FOLLOW_SELF", "不能关注自己");
        }
        if (find(store, BLACKLIST, "uid", other.id, "blackUid", me.id) != null) {
            return bad("IN_BLACKLIST", "对方已将你列入黑名单");
        }
        if (find(store, FOLLOWS, "uid", me.id, "beFollowedUid", other.id) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("id", store.nextId(FOLLOWS));
            f.addProperty("uid", me.id);
            f.addProperty("beFollowedUid", other.id);
            f.addProperty("gmtCreated", System.currentTimeMillis());
            store.table(FOLLOWS).add(f);
        }
        return Answers.ok();
    }

    static Object unfollow(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn(true);
        }
        JsonObject f = find(req.store, FOLLOWS, "uid", me.id, "beFollowedUid", req.integer("beFollowedUid", 0));
        if (f == null) {
            return bad("NOT_FOLLOWED", "还没有关注");
        }
        req.store.table(FOLLOWS).remove(f);
        return Answers.ok();
    }

    /** following: whom the subject follows; else who follows the subject. */
    static Object follows(Req req, boolean following) {
        Store store = req.store;
        int uid = subject(req);
        if (uid == 0) {
            return notLoggedIn(false);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : newestFirst(store.where(FOLLOWS, following ? "uid" : "beFollowedUid", String.valueOf(uid)))) {
            User follower = store.user(Store.intOf(f, "uid"));
            User followed = store.user(Store.intOf(f, "beFollowedUid"));
            if (follower == null || followed == null) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", Store.intOf(f, "id"));
            r.addProperty("uid", follower.id);
            r.addProperty("beFollowedUid", followed.id);
            r.add("followUser", brief(store, follower));
            r.add("beFollowedUser", brief(store, followed));
            boolean mutual = find(store, FOLLOWS, "uid", followed.id, "beFollowedUid", follower.id) != null;
            r.addProperty("flagFriend", mutual ? 1 : 0);
            r.addProperty("gmtCreated", longOf(f, "gmtCreated"));
            out.add(r);
        }
        return page(out, req);
    }

    // ---- likes of a user ----

    static Object praiseSave(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn(true);
        }
        Store store = req.store;
        User other = store.user(req.integer("uid", 0));
        if (other == null) {
            return bad("USER_NOT_EXIST", "用户不存在");
        }
        if (other.id == me.id) {
            return bad("PRAISE_SELF", "不能给自己点赞");
        }
        if (find(store, USER_PRAISES, "uid", other.id, "praiseUid", me.id) != null) {
            return bad("HAS_PRAISED", "不能重复点赞");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", store.nextId(USER_PRAISES));
        p.addProperty("uid", other.id);
        p.addProperty("praiseUid", me.id);
        p.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(USER_PRAISES).add(p);
        return Answers.ok();
    }

    static Object praisePage(Req req) {
        Store store = req.store;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : newestFirst(store.where(USER_PRAISES, "uid", String.valueOf(subject(req))))) {
            User liker = store.user(Store.intOf(p, "praiseUid"));
            if (liker == null) {
                continue;
            }
            JsonObject r = brief(store, liker);
            r.addProperty("praiseUid", liker.id);
            r.addProperty("gmtCreated", longOf(p, "gmtCreated"));
            r.addProperty("gmtModified", longOf(p, "gmtCreated"));
            out.add(r);
        }
        return page(out, req);
    }

    // ---- blacklist ----

    static Object blacklistSave(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn(true);
        }
        Store store = req.store;
        User other = store.user(req.integer("uid", 0));
        if (other == null) {
            return bad("USER_NOT_EXIST", "用户不存在");
        }
        if (other.id == me.id) {
            return bad("BLACK_SELF", "不能把自己列入黑名单");
        }
        if (find(store, BLACKLIST, "uid", me.id, "blackUid", other.id) == null) {
            JsonObject b = new JsonObject();
            b.addProperty("id", store.nextId(BLACKLIST));
            b.addProperty("uid", me.id);
            b.addProperty("blackUid", other.id);
            b.addProperty("gmtCreated", System.currentTimeMillis());
            store.table(BLACKLIST).add(b);
        }
        // a blacklisted user and the one who blacklists stop following each other
        JsonObject f = find(store, FOLLOWS, "uid", me.id, "beFollowedUid", other.id);
        if (f != null) {
            store.table(FOLLOWS).remove(f);
        }
        f = find(store, FOLLOWS, "uid", other.id, "beFollowedUid", me.id);
        if (f != null) {
            store.table(FOLLOWS).remove(f);
        }
        return Answers.ok();
    }

    static Object blacklistRemove(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn(true);
        }
        JsonObject b = find(req.store, BLACKLIST, "uid", me.id, "blackUid", req.integer("uid", 0));
        if (b == null) {
            return bad("NOT_IN_BLACKLIST", "不在黑名单中");
        }
        req.store.table(BLACKLIST).remove(b);
        return Answers.ok();
    }

    static Object isShield(Req req) {
        User me = req.user();
        if (me == null) {
            return no("NOT_LOGIN");
        }
        return find(req.store, BLACKLIST, "uid", me.id, "blackUid", req.integer("uid", 0)) != null
                ? Answers.ok() : no("NOT_SHIELD");
    }

    static Object isOwnShield(Req req) {
        User me = req.user();
        if (me == null) {
            return no("NOT_LOGIN");
        }
        return find(req.store, BLACKLIST, "uid", req.integer("uid", 0), "blackUid", me.id) != null
                ? Answers.ok() : no("NOT_SHIELD");
    }

    static Object blacklistPage(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn(false);
        }
        Store store = req.store;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : newestFirst(store.where(BLACKLIST, "uid", String.valueOf(me.id)))) {
            User other = store.user(Store.intOf(b, "blackUid"));
            if (other != null) {
                JsonObject r = brief(store, other);
                r.addProperty("blackUid", other.id);
                r.addProperty("gmtCreated", longOf(b, "gmtCreated"));
                out.add(r);
            }
        }
        return page(out, req);
    }

    // ---- own settings ----

    static Object uploadBgImg(Req req) {
        User u = req.user();
        if (u == null) {
            return refuse("NOT_LOGIN", "请先登录");
        }
        Req.Part pic = req.file("bgimg");
        if (pic == null && !req.files().isEmpty()) {
            pic = req.files().get(0);
        }
        if (pic == null || pic.data.length == 0) {
            return refuse("NO_FILE", "请选择图片");
        }
        u.bgImg = req.store.addUpload(pic.filename, pic.contentType == null ? "image/jpeg" : pic.contentType, pic.data);
        JsonObject data = new JsonObject();
        data.addProperty("bgImg", u.bgImg);
        return Answers.ok(data);
    }

    static Object saveMsgSwitch(Req req) {
        User u = req.user();
        if (u == null) {
            return notLoggedIn(true);
        }
        int isClose = req.integer("isClose", -1);
        if (isClose != 0 && isClose != 1) {
            return bad("INVALID_SWITCH", "设置无效");
        }
        u.msgIsClose = isClose;
        return Answers.ok();
    }

    static Object changeMobile(Req req) {
        User u = req.user();
        if (u == null) {
            return notLoggedIn(true);
        }
        Store store = req.store;
        String mobile = req.text("mobile");
        if (!AccountApi.validMobile(mobile)) {
            return bad("PHONE_INVALID", "手机号格式无效");
        }
        User holder = store.userByMobile(mobile);
        if (holder != null) {
            return bad("PHONE_EXISTED", "手机号已注册");
        }
        Store.Sms sms = store.sms(mobile);
        if (sms == null) {
            return bad("INVALID_REGIST_CODE", "验证码无效，请重新获取");
        }
        if (!sms.code.equals(req.text("smscode"))) {
            return bad("ERROR_REGIST_CODE", "验证码错误");
        }
        store.useSms(mobile);
        u.mobile = mobile;
        return Answers.ok();
    }

    // ---- followed villages and visitors ----

    static Object villageFollow(Req req, boolean on) {
        User me = req.user();
        JsonObject answer = new JsonObject();
        if (me == null) {
            answer.addProperty("result", false);
            answer.addProperty("msg", "请先登录");
            return answer;
        }
        Store store = req.store;
        int areaId = req.integer("areaId", 0);
        if (store.area(areaId) == null) {
            answer.addProperty("result", false);
            answer.addProperty("msg", "村庄不存在");
            return answer;
        }
        JsonObject f = find(store, VILLAGE_FOLLOWS, "uid", me.id, "areaId", areaId);
        if (on && f == null) {
            f = new JsonObject();
            f.addProperty("id", store.nextId(VILLAGE_FOLLOWS));
            f.addProperty("uid", me.id);
            f.addProperty("areaId", areaId);
            f.addProperty("gmtCreated", System.currentTimeMillis());
            store.table(VILLAGE_FOLLOWS).add(f);
        } else if (!on && f != null) {
            store.table(VILLAGE_FOLLOWS).remove(f);
        }
        answer.addProperty("result", true);
        answer.addProperty("data", store.where(VILLAGE_FOLLOWS, "areaId", String.valueOf(areaId)).size());
        return answer;
    }

    static Object followedVillages(Req req) {
        int uid = subject(req);
        if (uid == 0) {
            return notLoggedIn(false);
        }
        Store store = req.store;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : newestFirst(store.where(VILLAGE_FOLLOWS, "uid", String.valueOf(uid)))) {
            int areaId = Store.intOf(f, "areaId");
            Store.Area a = store.area(areaId);
            if (a == null) {
                continue;
            }
            int users = 0;
            for (User u : store.users()) {
                if (u.areaId != null && u.areaId == areaId) {
                    users++;
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("areaId", areaId);
            r.addProperty("cunName", a.name);
            r.addProperty("areaName", a.name);
            r.addProperty("fansCount", store.where(VILLAGE_FOLLOWS, "areaId", String.valueOf(areaId)).size());
            r.addProperty("userCount", users);
            r.addProperty("momentCount", store.where(MOMENTS, "areaId", String.valueOf(areaId)).size());
            out.add(r);
        }
        return page(out, req);
    }

    /** Records a visit of a village (VILLAGEVIEW of a logged-in user who is not from there). */
    static void recordVisit(Store store, User u, int areaId) {
        if (u == null || (u.areaId != null && u.areaId == areaId)) {
            return;
        }
        JsonObject v = find(store, VISITS, "areaId", areaId, "uid", u.id);
        if (v == null) {
            v = new JsonObject();
            v.addProperty("id", store.nextId(VISITS));
            v.addProperty("areaId", areaId);
            v.addProperty("uid", u.id);
            store.table(VISITS).add(v);
        }
        v.addProperty("gmtVisit", System.currentTimeMillis());
    }

    static Object visitorPage(Req req) {
        Store store = req.store;
        List<JsonObject> visits = new ArrayList<JsonObject>(store.where(VISITS, "areaId", String.valueOf(req.integer("areaId", 0))));
        final boolean asc = "asc".equals(req.str("dir", "").toLowerCase(Locale.ROOT));
        Collections.sort(visits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(longOf(a, "gmtVisit"), longOf(b, "gmtVisit"));
                return asc ? c : -c;
            }
        });
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : visits) {
            User u = store.user(Store.intOf(v, "uid"));
            if (u == null) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("uid", u.id);
            r.addProperty("gmtVisit", longOf(v, "gmtVisit"));
            r.add("user", brief(store, u));
            out.add(r);
        }
        return page(out, req);
    }
}
