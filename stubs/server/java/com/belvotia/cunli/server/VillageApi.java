// Stand-in of the app's API server (stubs/server): the village tab, its management and the convenience services.
package com.belvotia.cunli.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The village endpoints (HttpUrl constant → path). A village is an area of the last level; its
 * page data (introduce, tags, bgImg, album pics) are rows of the seeded "villages" table, its
 * leaders and party members rows of "villageLeaders" and "partyMembers". The village admin
 * (groupId 2) manages their own village (User.areaId). Notices, affairs, rules and party study
 * that the admin posts are rows of InfoApi's "contents" (channels 75, 76, 80, 81 by areaId), so
 * CONTENT/CONTENTVIEW/CONTENTCOMM show them. Consultants (mediators, lawyers) and insurance
 * products are seeded ("consultants", "insurances"). Failures answer as UserApi.bad (data = code)
 * where the bean reads data as a String, else UserApi.refuse.
 * <ul>
 * <li>VILLAGEVIEW /api/sns/village/view.do: areaId (default: the caller's village), t. VgDetailBean
 *   flat {result, areaId, cunName, townName (province to town), introduce, tags and pics (comma
 *   lists), bgImg, villagerCount, fansCount, visiterCount, praiseCount, followerStatus (1: the
 *   caller follows it), visitors:[{uid, gmtVisit, user:{...}}] (last 8), leaders:[{id, uid,
 *   leaderName, position, photo}]}. A logged-in caller from elsewhere is recorded as a visitor.</li>
 * <li>VILLAGEPRAISE /api/sns/village/praise.do: t, areaId. TokenBean; one like a day per user
 *   (HAS_PRAISED).</li>
 * <li>TORDAY_PERSON /api/sns/village/getUserForVillageLogin.do: areaId, limit. TodPersonBean
 *   {result, data:[{id, realname, nick, gender, userImg}]}: the villagers who logged in today.</li>
 * <li>VILL_NO_MESSAGE /api/core/sysmessageother/getUnreadMsgCount.do: t. VillMessageBean
 *   {result, noticeMsg:{count} (notices and affairs of the caller's village they have not
 *   opened), newVillagerMsg:{count} (villagers who joined since SYSMESSAGESETREAD catId 3),
 *   totalsMsg:{count}}.</li>
 * <li>SYSMESSAGEPAGE /api/core/sysmessage/page.do: t, catId (2 new fans, 3 new villagers),
 *   isRead (0: unread only), start, limit. FriendsMycomments {result, records:[{id, catId, isRead,
 *   gmtCreated, msgBody: JSON text of FansMsgBody {uid, realName, userImg, gender, areaName,
 *   gmtCreated}]}, newest first; other categories have no messages here.
 *   SYSMESSAGESETREAD /api/core/sysmessage/setRead.do: t, catId. Marks them read.</li>
 * <li>GETUSERCOUNT /api/user/villageUserCount.do: t, areaId (default the caller's village).
 *   ContactsBean {resultInfo:{resultCode:"0"}, data:{totalUserCount, usedUserCount (activated)}}.</li>
 * <li>PAGEBYCOND /api/user/pageByCond.do: areaId (default the caller's village), userState (1
 *   activated, 0 not yet), start, limit. ContactsBean {records:[{id, realname, userImg, gender,
 *   mobile, huanxinUserName, areaId, areaName, townId, countyId, villageAdmin, lawer,
 *   isLawerExpert, party}]}, by name.</li>
 * <li>VILLAGE_LIST /api/sns/village/villagerList.do (HttpUrl has no VILLAGE_LIST yet; this is the
 *   path proposed for it) and VILLAGEFANS /api/sns/village/followList.do: areaId, start, limit.
 *   VillageFansBean {records:[{uid, areaId, user:{...}}]}: the villagers, newest first; the fans
 *   (UserApi "villageFollows"), newest first.</li>
 * <li>UPLOADS_PHOTO /api/admin/uploadPhoto.do: t, any multipart files (pic, pic0, pic1, ...),
 *   type. ImageObj/UpBackgroundImg {result, data:[{originUri (absolute URL), momentId: 0}]}, in
 *   the order posted.</li>
 * <li>UPDATE_VILLAGE_INFO /api/admin/updateVillageInfo.do: t + any of villageImg (background),
 *   introduce, tags (comma list), pics (added to the album, at most {@link #MAX_PICS}).
 *   DELVILLAGE_PHOTOS /api/admin/delVillagePhotos.do: t, pics (removed from the album).
 *   PublishNoticeResult {result, data}. Village admins only (NOT_ADMIN).</li>
 * <li>IS_EXISIT_BY_UN /api/admin/isExisitByUserName.do: username. result true when the account
 *   exists.</li>
 * <li>ADD_VILLAGE_LEADER /api/admin/addVillageLeader.do: t, username, realname, position, photo.
 *   UPDATE_VILLAGE_LEADER /api/admin/updateVillageLeader.do: t, id, realname, position, photo.
 *   DELETE_VILLAGE_LEA /api/admin/deleteVillageLeader.do: t, id. TokenBean {result, data}.</li>
 * <li>PART_MEMBER_LIST /api/sns/village/partyMemberList.do: areaId. PartyMembers {result,
 *   data:[{id, uid, memberName, position, description, photo}]}. ADD_PARTY_MEMBER
 *   /api/admin/addPartyMember.do: t, username, realname, position, photo, description.
 *   UPDATE_PARTY_MEMBER /api/admin/updatePartyMember.do: t, id, realname, position, photo,
 *   description. DEL_PARTYMEMBER /api/admin/deletePartyMember.do: t, id.</li>
 * <li>SAVE_CONTENT /api/admin/saveContent.do: t, title, content, imgUrls, type (0 notice → channel
 *   75, 1 affairs → 76, 2 party rules → 80, 3 party study → 81). UPDATE_CONTENT
 *   /api/admin/updateContent.do: t, contentId, title, content, imgUrls (added), removeIds (the
 *   smallPics ids, i.e. 1-based positions, that CONTENTVIEW gave). TokenBean. Rows are made with
 *   status 2 (what DetailActivity and ModifyNoticeActivity show/edit).</li>
 * <li>DELETE_NOTICE /api/admin/delNotice.do and DEL_PARTYSTUDY /api/admin/delContent.do: t, id,
 *   type. PublishNoticeResult. The row and its comments are removed.</li>
 * <li>CONTENT_PAGE /api/admin/contentPage.do: t, channelId (as CONTENT: "7576", 80, 81), start,
 *   limit. ManagerNotcie {result, records:[{id, contentId, channelId, title, viewCount,
 *   gmtCreated, sortDate}], totals}: the admin's village, newest first.</li>
 * <li>CONSULTANT /api/sns/village/getConsultant.do: areaId, role (0 mediators, 1 lawyers).
 *   MediatorBean {result (false when none), data:[{uid, realName, photo, mobile, number (calls),
 *   huanxinUsername, userDetail (a lawyer's introduction)}]}: consultants whose area is the
 *   village or above it. COUNTPHONE
 *   /api/sns/village/updateConsultant.do: t, id (the consultant's uid). UpdateConsultantBean
 *   {result}; counts a call.</li>
 * <li>INSURANCE_LIST /api/server/insurance/page.do: start, limit. InsuranceBean {records:[{pid,
 *   name, comName, desc, imgUrl, link, price, views, gmtCreated, gmtModified}], totals, start,
 *   limit, dir}. INSURANCE_SEE_NUM /api/server/insurance/views.do: pid (counts a view).
 *   INSURANCE_INFO /api/server/insurance/getOrderListUrl.do: t. TokenBean {result, data: the
 *   address of the caller's order list}.</li>
 * </ul>
 */
final class VillageApi {

    static final String VILLAGES = "villages";
    static final String LEADERS = "villageLeaders";
    static final String PARTY = "partyMembers";
    static final String PRAISES = "villagePraises";
    static final String READS = "sysmessageReads";
    static final String CONSULTANTS = "consultants";
    static final String INSURANCES = "insurances";

    static final int MAX_PICS = 50;
    static final int CAT_NEW_FANS = 2;
    static final int CAT_NEW_VILLAGERS = 3;
    /** SAVE_CONTENT type → channel. */
    static final int[] TYPE_CHANNELS = {75, 76, 80, 81};
    static final int[] NOTICE_CHANNELS = {75, 76};

    private VillageApi() {
    }

    static void register(StubServer s) {
        s.route("/api/sns/village/view.do", VillageApi::view);
        s.route("/api/sns/village/praise.do", VillageApi::praise);
        s.route("/api/sns/village/getUserForVillageLogin.do", VillageApi::todayPersons);
        s.route("/api/core/sysmessageother/getUnreadMsgCount.do", VillageApi::unreadCount);
        s.route("/api/core/sysmessage/page.do", VillageApi::messagePage);
        s.route("/api/core/sysmessage/setRead.do", VillageApi::messageSetRead);
        s.route("/api/user/villageUserCount.do", VillageApi::userCount);
        s.route("/api/user/pageByCond.do", VillageApi::pageByCond);
        s.route("/api/sns/village/villagerList.do", VillageApi::villagerList);
        s.route("/api/sns/village/followList.do", VillageApi::fansList);
        s.route("/api/admin/uploadPhoto.do", VillageApi::uploadPhoto);
        s.route("/api/admin/updateVillageInfo.do", VillageApi::updateInfo);
        s.route("/api/admin/delVillagePhotos.do", VillageApi::deletePhotos);
        s.route("/api/admin/isExisitByUserName.do", VillageApi::isExistByUserName);
        s.route("/api/admin/addVillageLeader.do", req -> saveLeader(req, false));
        s.route("/api/admin/updateVillageLeader.do", req -> saveLeader(req, true));
        s.route("/api/admin/deleteVillageLeader.do", req -> deleteRow(req, LEADERS));
        s.route("/api/sns/village/partyMemberList.do", VillageApi::partyMembers);
        s.route("/api/admin/addPartyMember.do", req -> savePartyMember(req, false));
        s.route("/api/admin/updatePartyMember.do", req -> savePartyMember(req, true));
        s.route("/api/admin/deletePartyMember.do", req -> deleteRow(req, PARTY));
        s.route("/api/admin/saveContent.do", VillageApi::saveContent);
        s.route("/api/admin/updateContent.do", VillageApi::updateContent);
        s.route("/api/admin/delContent.do", VillageApi::deleteContent);
        s.route("/api/admin/delNotice.do", VillageApi::deleteContent);
        s.route("/api/admin/contentPage.do", VillageApi::contentPage);
        s.route("/api/sns/village/getConsultant.do", VillageApi::consultants);
        s.route("/api/sns/village/updateConsultant.do", VillageApi::countCall);
        s.route("/api/server/insurance/page.do", VillageApi::insurancePage);
        s.route("/api/server/insurance/views.do", VillageApi::insuranceView);
        s.route("/api/server/insurance/getOrderListUrl.do", VillageApi::insuranceOrders);
    }

    // ---- helpers ----

    static String str(JsonObject o, String field) {
        return InfoApi.str(o, field);
    }

    /** areaId of the request, else the caller's village; 0 when neither. */
    static int areaOf(Req req) {
        int areaId = req.integer("areaId", 0);
        if (areaId > 0) {
            return areaId;
        }
        User me = req.user();
        return me == null || me.areaId == null ? 0 : me.areaId;
    }

    /** The village the caller administers, or null. */
    static Integer adminVillage(User u) {
        return u != null && u.groupId == 2 ? u.areaId : null;
    }

    /** The "villages" row of an area (made when the area has none yet). */
    static JsonObject village(Store store, int areaId) {
        List<JsonObject> rows = store.where(VILLAGES, "areaId", String.valueOf(areaId));
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        JsonObject v = new JsonObject();
        v.addProperty("areaId", areaId);
        Store.Area a = store.area(areaId);
        v.addProperty("name", a == null ? null : a.name);
        v.add("tags", new JsonArray());
        v.add("pics", new JsonArray());
        store.table(VILLAGES).add(v);
        return v;
    }

    static JsonArray array(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) {
            o.add(field, new JsonArray());
        }
        return o.getAsJsonArray(field);
    }

    static List<User> villagers(Store store, int areaId) {
        List<User> out = new ArrayList<User>();
        for (User u : store.users()) {
            if (u.areaId != null && u.areaId == areaId) {
                out.add(u);
            }
        }
        return out;
    }

    static String absolute(Store store, String path) {
        if (path == null || path.trim().isEmpty()) {
            return null;
        }
        path = path.trim();
        return path.startsWith("/") ? store.url(path) : path;
    }

    static JsonObject okData() {
        return Answers.ok();
    }

    static JsonObject notAdmin() {
        return UserApi.bad("NOT_ADMIN", "只有村管理员可以操作");
    }

    /** The row of a village table with this id that belongs to the village, or null. */
    static JsonObject ownRow(Store store, String table, int id, int areaId) {
        JsonObject r = TalkApi.row(store, table, id);
        return r != null && Store.intOf(r, "areaId") == areaId ? r : null;
    }

    // ---- the village page ----

    static Object view(Req req) {
        Store store = req.store;
        int areaId = areaOf(req);
        Store.Area area = store.area(areaId);
        if (area == null) {
            return UserApi.refuse("AREA_NOT_EXIST", "村庄不存在");
        }
        User viewer = req.user();
        UserApi.recordVisit(store, viewer, areaId);
        JsonObject v = village(store, areaId);
        String id = String.valueOf(areaId);
        List<Store.Area> chain = store.areaChain(areaId);
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("areaId", areaId);
        o.addProperty("cunName", area.name);
        o.addProperty("townName", Store.names(chain.subList(0, Math.max(0, chain.size() - 1))));
        o.addProperty("introduce", str(v, "introduce"));
        o.addProperty("tags", TalkApi.join(array(v, "tags")));
        // the album as thumbnail URLs (full URL + THUMB), which VgPhotosActivity and
        // VillagePhotoActivity cut back to the full picture
        o.addProperty("pics", TalkApi.join(thumbs(TalkApi.urls(store, TalkApi.join(array(v, "pics"))))));
        o.addProperty("bgImg", str(v, "bgImg"));
        o.addProperty("villagerCount", villagers(store, areaId).size());
        o.addProperty("fansCount", store.where(UserApi.VILLAGE_FOLLOWS, "areaId", id).size());
        List<JsonObject> visits = new ArrayList<JsonObject>(store.where(UserApi.VISITS, "areaId", id));
        o.addProperty("visiterCount", visits.size());
        o.addProperty("praiseCount", store.where(PRAISES, "areaId", id).size());
        o.addProperty("followerStatus", viewer != null
                && UserApi.find(store, UserApi.VILLAGE_FOLLOWS, "uid", viewer.id, "areaId", areaId) != null ? 1 : 0);
        Collections.sort(visits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(UserApi.longOf(b, "gmtVisit"), UserApi.longOf(a, "gmtVisit"));
            }
        });
        JsonArray visitors = new JsonArray();
        for (JsonObject x : visits) {
            User u = store.user(Store.intOf(x, "uid"));
            if (u != null && visitors.size() < 8) {
                JsonObject r = new JsonObject();
                r.addProperty("uid", u.id);
                r.addProperty("gmtVisit", UserApi.longOf(x, "gmtVisit"));
                r.add("user", UserApi.brief(store, u));
                visitors.add(r);
            }
        }
        o.add("visitors", visitors);
        List<JsonObject> leaders = store.where(LEADERS, "areaId", id);
        Store.sortBy(leaders, "id");
        JsonArray ls = new JsonArray();
        for (JsonObject l : leaders) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Store.intOf(l, "id"));
            r.addProperty("uid", Store.intOf(l, "uid"));
            r.addProperty("leaderName", str(l, "leaderName"));
            r.addProperty("position", str(l, "position"));
            r.addProperty("photo", str(l, "photo"));
            ls.add(r);
        }
        o.add("leaders", ls);
        return o;
    }

    static Object praise(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        int areaId = req.integer("areaId", 0);
        if (store.area(areaId) == null) {
            return UserApi.bad("AREA_NOT_EXIST", "村庄不存在");
        }
        String today = Store.today();
        for (JsonObject p : store.where(PRAISES, "areaId", String.valueOf(areaId))) {
            if (Store.intOf(p, "uid") == me.id && today.equals(str(p, "day"))) {
                return UserApi.bad("HAS_PRAISED", "今天已经赞过了");
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", store.nextId(PRAISES));
        p.addProperty("areaId", areaId);
        p.addProperty("uid", me.id);
        p.addProperty("day", today);
        p.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(PRAISES).add(p);
        return okData();
    }

    static Object todayPersons(Req req) {
        Store store = req.store;
        int limit = req.integer("limit", 10);
        String today = Store.today();
        JsonArray data = new JsonArray();
        for (User u : villagers(store, areaOf(req))) {
            if (today.equals(u.lastCreditDay) && (limit <= 0 || data.size() < limit)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", u.id);
                o.addProperty("realname", u.realname);
                o.addProperty("nick", u.realname);
                if (u.gender != null) {
                    o.addProperty("gender", u.gender);
                }
                o.addProperty("userImg", u.userImg);
                data.add(o);
            }
        }
        return Answers.ok(data);
    }

    // ---- messages ----

    /** When the user last read a category (0: never). */
    static long readAt(Store store, User u, int catId) {
        JsonObject r = UserApi.find(store, READS, "uid", u.id, "catId", catId);
        return r == null ? 0L : UserApi.longOf(r, "readAt");
    }

    /** The messages of a category, newest first: {id, catId, gmtCreated, isRead, msgBody}. */
    static List<JsonObject> messages(Store store, User me, int catId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        long read = readAt(store, me, catId);
        if (catId == CAT_NEW_VILLAGERS && me.areaId != null) {
            for (User u : villagers(store, me.areaId)) {
                if (u.id != me.id && u.gmtCreated > me.gmtCreated) {
                    out.add(message(store, catId, u.id, u, u.gmtCreated, read));
                }
            }
        } else if (catId == CAT_NEW_FANS) {
            for (JsonObject f : store.where(UserApi.FOLLOWS, "beFollowedUid", String.valueOf(me.id))) {
                User u = store.user(Store.intOf(f, "uid"));
                if (u != null) {
                    out.add(message(store, catId, Store.intOf(f, "id"), u, UserApi.longOf(f, "gmtCreated"), read));
                }
            }
        }
        return UserApi.newestFirst(out);
    }

    static JsonObject message(Store store, int catId, int id, User about, long when, long readAt) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", about.id);
        body.addProperty("realName", about.realname);
        body.addProperty("userImg", about.userImg);
        if (about.gender != null) {
            body.addProperty("gender", about.gender);
        }
        Store.Area village = about.areaId == null ? null : store.area(about.areaId);
        body.addProperty("areaName", village == null ? null : village.name);
        body.addProperty("gmtCreated", when);
        JsonObject m = new JsonObject();
        m.addProperty("id", catId * 1000000 + id);
        m.addProperty("catId", catId);
        m.addProperty("gmtCreated", when);
        m.addProperty("isRead", when <= readAt ? 1 : 0);
        m.addProperty("msgBody", body.toString());
        return m;
    }

    static int unread(List<JsonObject> messages) {
        int n = 0;
        for (JsonObject m : messages) {
            n += Store.intOf(m, "isRead") == 0 ? 1 : 0;
        }
        return n;
    }

    static Object messagePage(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(false);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        boolean unreadOnly = "0".equals(req.text("isRead"));
        for (JsonObject m : messages(req.store, me, req.integer("catId", -1))) {
            if (!unreadOnly || Store.intOf(m, "isRead") == 0) {
                out.add(m);
            }
        }
        return Answers.page(out, req);
    }

    static Object messageSetRead(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        int catId = req.integer("catId", -1);
        JsonObject r = UserApi.find(store, READS, "uid", me.id, "catId", catId);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("uid", me.id);
            r.addProperty("catId", catId);
            store.table(READS).add(r);
        }
        r.addProperty("readAt", System.currentTimeMillis());
        return okData();
    }

    static Object unreadCount(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(false);
        }
        Store store = req.store;
        int notices = 0;
        if (me.areaId != null) {
            for (JsonObject c : store.table(InfoApi.CONTENTS)) {
                int channel = Store.intOf(c, "channelId");
                if ((channel == NOTICE_CHANNELS[0] || channel == NOTICE_CHANNELS[1]) && Store.intOf(c, "areaId") == me.areaId
                        && UserApi.find(store, InfoApi.READS, "contentId", Store.intOf(c, "id"), "uid", me.id) == null) {
                    notices++;
                }
            }
        }
        int villagers = unread(messages(store, me, CAT_NEW_VILLAGERS));
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("noticeMsg", count(notices));
        o.add("newVillagerMsg", count(villagers));
        o.add("totalsMsg", count(notices + villagers));
        return o;
    }

    static JsonObject count(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("count", n);
        return o;
    }

    // ---- villagers and fans ----

    static boolean isParty(Store store, User u) {
        for (JsonObject p : store.where(PARTY, "uid", String.valueOf(u.id))) {
            if (u.areaId != null && Store.intOf(p, "areaId") == u.areaId) {
                return true;
            }
        }
        return false;
    }

    static Object userCount(Req req) {
        List<User> all = villagers(req.store, areaOf(req));
        int used = 0;
        for (User u : all) {
            used += u.activation ? 1 : 0;
        }
        JsonObject info = new JsonObject();
        info.addProperty("resultCode", "0");
        JsonObject data = new JsonObject();
        data.addProperty("totalUserCount", all.size());
        data.addProperty("usedUserCount", used);
        JsonObject o = Answers.ok(data);
        o.add("resultInfo", info);
        return o;
    }

    static Object pageByCond(Req req) {
        Store store = req.store;
        String state = req.text("userState");
        List<User> users = villagers(store, areaOf(req));
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                String x = a.realname == null ? "" : a.realname;
                String y = b.realname == null ? "" : b.realname;
                int c = x.compareTo(y);
                return c != 0 ? c : Integer.compare(a.id, b.id);
            }
        });
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (User u : users) {
            if (state != null && u.activation != "1".equals(state)) {
                continue;
            }
            JsonObject o = UserApi.brief(store, u);
            o.addProperty("mobile", u.mobile);
            o.addProperty("huanxinUserName", u.huanxinUserName());
            o.addProperty("party", isParty(store, u));
            o.addProperty("activation", u.activation);
            out.add(o);
        }
        return Answers.page(out, req);
    }

    static JsonObject fanRow(Store store, User u, int areaId) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", u.id);
        r.addProperty("areaId", areaId);
        r.add("user", UserApi.brief(store, u));
        return r;
    }

    static Object villagerList(Req req) {
        Store store = req.store;
        int areaId = areaOf(req);
        List<User> users = villagers(store, areaId);
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                int c = Long.compare(b.gmtCreated, a.gmtCreated);
                return c != 0 ? c : Integer.compare(b.id, a.id);
            }
        });
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (User u : users) {
            out.add(fanRow(store, u, areaId));
        }
        return Answers.page(out, req);
    }

    static Object fansList(Req req) {
        Store store = req.store;
        int areaId = areaOf(req);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : UserApi.newestFirst(store.where(UserApi.VILLAGE_FOLLOWS, "areaId", String.valueOf(areaId)))) {
            User u = store.user(Store.intOf(f, "uid"));
            if (u != null) {
                JsonObject r = fanRow(store, u, areaId);
                r.addProperty("gmtCreated", UserApi.longOf(f, "gmtCreated"));
                out.add(r);
            }
        }
        return Answers.page(out, req);
    }

    // ---- pictures and village data (admin) ----

    static Object uploadPhoto(Req req) {
        if (req.user() == null) {
            return UserApi.refuse("NOT_LOGIN", "请先登录");
        }
        JsonArray data = new JsonArray();
        for (Req.Part p : req.files()) {
            if (p.data.length == 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("originUri", req.store.addUpload(p.filename, p.contentType == null ? "image/jpeg" : p.contentType, p.data));
            o.addProperty("momentId", 0);
            data.add(o);
        }
        if (data.size() == 0) {
            return UserApi.refuse("NO_FILE", "请选择图片");
        }
        return Answers.ok(data);
    }

    static Object updateInfo(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Integer areaId = adminVillage(me);
        if (areaId == null) {
            return notAdmin();
        }
        Store store = req.store;
        JsonObject v = village(store, areaId);
        if (req.has("villageImg")) {
            v.addProperty("bgImg", absolute(store, req.text("villageImg")));
        }
        if (req.str("introduce") != null) {
            v.addProperty("introduce", req.str("introduce").trim());
        }
        if (req.str("tags") != null) {
            JsonArray tags = new JsonArray();
            for (String t : req.str("tags").split(",")) {
                if (!t.trim().isEmpty()) {
                    tags.add(t.trim());
                }
            }
            v.add("tags", tags);
        }
        if (req.has("pics")) {
            JsonArray pics = array(v, "pics");
            JsonArray add = TalkApi.urls(store, req.text("pics"));
            if (pics.size() + add.size() > MAX_PICS) {
                return UserApi.bad("TOO_MANY_PICS", "相册最多" + MAX_PICS + "张图片");
            }
            pics.addAll(add);
        }
        return okData();
    }

    /** Suffix of a picture's thumbnail URL (the image server's 230x230 style). */
    static final String THUMB = "@!230x230";

    /** The thumbnail URLs of pictures (URL + THUMB; the server serves the picture for both). */
    static JsonArray thumbs(JsonArray pics) {
        JsonArray out = new JsonArray();
        for (JsonElement p : pics) {
            out.add(p.getAsString() + THUMB);
        }
        return out;
    }

    static Object deletePhotos(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Integer areaId = adminVillage(me);
        if (areaId == null) {
            return notAdmin();
        }
        Store store = req.store;
        JsonArray pics = array(village(store, areaId), "pics");
        JsonArray gone = TalkApi.urls(store, req.has("pics") ? req.text("pics").replace(THUMB, "") : null);
        JsonArray kept = new JsonArray();
        for (JsonElement p : pics) {
            if (!gone.contains(p)) {
                kept.add(p);
            }
        }
        if (kept.size() == pics.size()) {
            return UserApi.bad("PIC_NOT_EXIST", "图片不存在");
        }
        village(store, areaId).add("pics", kept);
        return okData();
    }

    // ---- leaders and party members (admin) ----

    static Object isExistByUserName(Req req) {
        return req.store.userByMobile(req.text("username")) != null ? okData() : UserApi.bad("USER_NOT_EXIST", "该账号不存在");
    }

    static Object saveLeader(Req req, boolean update) {
        return savePerson(req, LEADERS, "leaderName", update);
    }

    static Object savePartyMember(Req req, boolean update) {
        return savePerson(req, PARTY, "memberName", update);
    }

    /** Adds (by the account's username) or updates a leader or party member of the admin's village. */
    static Object savePerson(Req req, String table, String nameField, boolean update) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Integer areaId = adminVillage(me);
        if (areaId == null) {
            return notAdmin();
        }
        Store store = req.store;
        String name = req.text("realname");
        if (name == null) {
            return UserApi.bad("EMPTY_NAME", "请填写姓名");
        }
        JsonObject r;
        if (update) {
            r = ownRow(store, table, req.integer("id", 0), areaId);
            if (r == null) {
                return UserApi.bad("NOT_EXIST", "记录不存在");
            }
        } else {
            User who = store.userByMobile(req.text("username"));
            if (who == null) {
                return UserApi.bad("USER_NOT_EXIST", "该账号不存在");
            }
            if (UserApi.find(store, table, "areaId", areaId, "uid", who.id) != null) {
                return UserApi.bad("HAS_EXISTED", "已经添加过了");
            }
            r = new JsonObject();
            r.addProperty("id", store.nextId(table));
            r.addProperty("areaId", areaId);
            r.addProperty("uid", who.id);
            r.addProperty("photo", who.userImg);
            r.addProperty("gmtCreated", System.currentTimeMillis());
            store.table(table).add(r);
        }
        r.addProperty(nameField, name);
        r.addProperty("position", req.str("position", "").trim());
        if (req.str("description") != null) {
            r.addProperty("description", req.str("description").trim());
        }
        String photo = absolute(store, req.text("photo"));
        if (photo != null) {
            r.addProperty("photo", photo);
        }
        return okData();
    }

    static Object deleteRow(Req req, String table) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Integer areaId = adminVillage(me);
        if (areaId == null) {
            return notAdmin();
        }
        JsonObject r = ownRow(req.store, table, req.integer("id", 0), areaId);
        if (r == null) {
            return UserApi.bad("NOT_EXIST", "记录不存在");
        }
        req.store.table(table).remove(r);
        return okData();
    }

    static Object partyMembers(Req req) {
        Store store = req.store;
        List<JsonObject> rows = store.where(PARTY, "areaId", String.valueOf(areaOf(req)));
        Store.sortBy(rows, "id");
        JsonArray data = new JsonArray();
        for (JsonObject p : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.intOf(p, "id"));
            o.addProperty("uid", Store.intOf(p, "uid"));
            o.addProperty("memberName", str(p, "memberName"));
            o.addProperty("position", str(p, "position"));
            o.addProperty("description", str(p, "description"));
            o.addProperty("photo", str(p, "photo"));
            data.add(o);
        }
        return Answers.ok(data);
    }

    // ---- notices, affairs, rules, party study (admin) ----

    static boolean isVillageChannel(int channel) {
        for (int c : TYPE_CHANNELS) {
            if (c == channel) {
                return true;
            }
        }
        return false;
    }

    static String summary(String text) {
        String plain = text.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
        return plain.length() > 40 ? plain.substring(0, 40) + "…" : plain;
    }

    static Object saveContent(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Integer areaId = adminVillage(me);
        if (areaId == null) {
            return notAdmin();
        }
        int type = req.integer("type", -1);
        if (type < 0 || type >= TYPE_CHANNELS.length) {
            return UserApi.bad("INVALID_TYPE", "类型无效");
        }
        String title = req.text("title");
        String text = req.str("content", "").trim();
        if (title == null || text.isEmpty()) {
            return UserApi.bad("EMPTY_CONTENT", "请填写标题和内容");
        }
        Store store = req.store;
        long now = System.currentTimeMillis();
        Store.Area village = store.area(areaId);
        JsonObject c = new JsonObject();
        int id = store.nextId(InfoApi.CONTENTS);
        c.addProperty("id", id);
        c.addProperty("channelId", TYPE_CHANNELS[type]);
        c.addProperty("areaId", areaId);
        c.addProperty("typeId", 1);
        c.addProperty("uid", me.id);
        c.addProperty("title", title);
        c.addProperty("origin", (village == null ? "" : village.name) + (type == 3 ? "党支部" : "村委会"));
        c.addProperty("summary", summary(text));
        c.addProperty("txt", text);
        c.add("pictures", TalkApi.urls(store, req.str("imgUrls")));
        c.addProperty("viewCount", 0);
        c.addProperty("comments", 0);
        c.addProperty("status", 2);
        c.addProperty("releaseDate", now);
        c.addProperty("sortDate", now);
        c.addProperty("gmtCreated", now);
        c.addProperty("gmtModified", now);
        store.table(InfoApi.CONTENTS).add(c);
        JsonObject answer = Answers.ok(String.valueOf(id));
        answer.addProperty("credit", 0);
        return answer;
    }

    /** The admin's own village content with this id, or null. */
    static JsonObject ownContent(Store store, User me, int id) {
        Integer areaId = adminVillage(me);
        JsonObject c = areaId == null ? null : InfoApi.content(store, id);
        return c != null && Store.intOf(c, "areaId") == areaId && isVillageChannel(Store.intOf(c, "channelId")) ? c : null;
    }

    static Object updateContent(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        if (adminVillage(me) == null) {
            return notAdmin();
        }
        Store store = req.store;
        JsonObject c = ownContent(store, me, req.integer("contentId", 0));
        if (c == null) {
            return UserApi.bad("CONTENT_NOT_EXIST", "内容不存在");
        }
        String title = req.text("title");
        String text = req.str("content", "").trim();
        if (title == null || text.isEmpty()) {
            return UserApi.bad("EMPTY_CONTENT", "请填写标题和内容");
        }
        JsonArray old = array(c, "pictures");
        Set<Integer> removed = new HashSet<Integer>();
        for (String s : req.str("removeIds", "").split(",")) {
            if (s.trim().matches("\\d+")) {
                removed.add(Integer.parseInt(s.trim()));
            }
        }
        JsonArray pics = new JsonArray();
        for (int i = 0; i < old.size(); i++) {
            if (!removed.contains(i + 1)) {
                pics.add(old.get(i));
            }
        }
        pics.addAll(TalkApi.urls(store, req.str("imgUrls")));
        c.add("pictures", pics);
        c.addProperty("title", title);
        c.addProperty("txt", text);
        c.addProperty("summary", summary(text));
        c.addProperty("gmtModified", System.currentTimeMillis());
        JsonObject answer = Answers.ok(String.valueOf(Store.intOf(c, "id")));
        answer.addProperty("credit", 0);
        return answer;
    }

    static Object deleteContent(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        if (adminVillage(me) == null) {
            return notAdmin();
        }
        Store store = req.store;
        JsonObject c = ownContent(store, me, req.integer("id", 0));
        if (c == null) {
            return UserApi.bad("CONTENT_NOT_EXIST", "内容不存在");
        }
        store.table(InfoApi.CONTENTS).remove(c);
        store.table(InfoApi.COMMENTS).removeAll(store.where(InfoApi.COMMENTS, "contentId", str(c, "id")));
        return okData();
    }

    static Object contentPage(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(false);
        }
        Integer areaId = adminVillage(me);
        if (areaId == null) {
            return UserApi.refuse("NOT_ADMIN", "只有村管理员可以操作");
        }
        Set<Integer> channels = InfoApi.channels(req.str("channelId"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : req.store.table(InfoApi.CONTENTS)) {
            int channel = Store.intOf(c, "channelId");
            if (Store.intOf(c, "areaId") == areaId && isVillageChannel(channel)
                    && (channels == null || channels.contains(channel))) {
                rows.add(c);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(UserApi.longOf(b, "sortDate"), UserApi.longOf(a, "sortDate"));
                return c != 0 ? c : Integer.compare(Store.intOf(b, "id"), Store.intOf(a, "id"));
            }
        });
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.intOf(c, "id"));
            o.addProperty("contentId", Store.intOf(c, "id"));
            o.addProperty("channelId", Store.intOf(c, "channelId"));
            o.addProperty("title", str(c, "title"));
            o.addProperty("viewCount", Store.intOf(c, "viewCount"));
            o.addProperty("gmtCreated", UserApi.longOf(c, "gmtCreated"));
            o.addProperty("sortDate", UserApi.longOf(c, "sortDate"));
            out.add(o);
        }
        return Answers.page(out, req);
    }

    // ---- convenience services ----

    static Object consultants(Req req) {
        Store store = req.store;
        int role = req.integer("role", 0);
        List<Integer> chain = new ArrayList<Integer>();
        for (Store.Area a : store.areaChain(areaOf(req))) {
            chain.add(a.id);
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : store.where(CONSULTANTS, "role", String.valueOf(role))) {
            User u = store.user(Store.intOf(c, "uid"));
            if (u == null || !chain.contains(Store.intOf(c, "areaId"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.id);
            o.addProperty("realName", u.realname);
            o.addProperty("photo", u.userImg);
            o.addProperty("mobile", u.mobile);
            o.addProperty("number", String.valueOf(Store.intOf(c, "number")));
            o.addProperty("huanxinUsername", u.huanxinUserName());
            List<JsonObject> lawyer = store.where(UserApi.LAWYERS, "uid", String.valueOf(u.id));
            if (!lawyer.isEmpty()) {
                o.addProperty("userDetail", str(lawyer.get(0), "userDetail"));
            }
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", data.size() > 0);
        o.add("data", data);
        return o;
    }

    static Object countCall(Req req) {
        if (req.user() == null) {
            return UserApi.refuse("NOT_LOGIN", "请先登录");
        }
        List<JsonObject> rows = req.store.where(CONSULTANTS, "uid", String.valueOf(req.integer("id", 0)));
        if (rows.isEmpty()) {
            return UserApi.refuse("CONSULTANT_NOT_EXIST", "顾问不存在");
        }
        JsonObject c = rows.get(0);
        c.addProperty("number", Store.intOf(c, "number") + 1);
        return okData();
    }

    static Object insurancePage(Req req) {
        Store store = req.store;
        List<JsonObject> rows = new ArrayList<JsonObject>(store.table(INSURANCES));
        Store.sortBy(rows, "pid");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject i : rows) {
            JsonObject o = i.deepCopy();
            o.addProperty("link", store.url("/insurance/" + Store.intOf(i, "pid") + ".html"));
            o.addProperty("views", Store.intOf(i, "views"));
            if (!o.has("gmtModified")) {
                o.addProperty("gmtModified", UserApi.longOf(i, "gmtCreated"));
            }
            out.add(o);
        }
        JsonObject page = Answers.page(out, req);
        page.addProperty("dir", req.str("dir", ""));
        return page;
    }

    static Object insuranceView(Req req) {
        List<JsonObject> rows = req.store.where(INSURANCES, "pid", String.valueOf(req.integer("pid", 0)));
        if (rows.isEmpty()) {
            return UserApi.bad("INSURANCE_NOT_EXIST", "保险不存在");
        }
        rows.get(0).addProperty("views", Store.intOf(rows.get(0), "views") + 1);
        return okData();
    }

    static Object insuranceOrders(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        return Answers.ok(req.store.url("/insurance/orders.html?uid=" + me.id));
    }
}
