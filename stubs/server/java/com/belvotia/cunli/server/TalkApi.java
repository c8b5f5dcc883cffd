// Stand-in of the app's API server (stubs/server): moments, their likes and comments, circles, topics, events.
package com.belvotia.cunli.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The village-talk endpoints (HttpUrl constant → path). A moment is a post of a user: mtype 0 in
 * the village feed, 1 in a topic, 2 in an event, 3 in a circle (linkId names the topic, event or
 * circle). Moments, likes, comments, event sign-ups and reports are made at run time; circles,
 * topics and events (no screen creates them) and a few moments are seeded (seed keys "circles",
 * "topics", "activities", "moments"). Who asks comes from the token t. Failures answer as
 * UserApi.bad (data = code, for TokenBean/NewsDetilBean) or UserApi.refuse (no data, for beans
 * whose data is not a String, e.g. Beans).
 * <p>
 * A moment as the lists and NEWSDWTILS give it (MomentPageBean.Records, NearByBean.Records,
 * NewsDetilBean): id, uid, realName, userImg, gender, villageAdmin, lawer, areaId, areaName, townId,
 * countyId, content, gmtCreated, gmtPost, mediaUrl, timeLen, position, lat, lng, shareUrl, pics
 * (comma-joined), arrSmallPicV312 (thumbnail URLs) and arrBigPic (URLs), mtype, linkId, linkName, ups,
 * isHasLike (the caller's), momentUserPic [{uid, userImg, gender}] (likers, newest first),
 * commentCount, momentUserComment [{id, uid, realName, replayUserName, content}] (the newest 5 shown
 * comments, oldest of them first), topSort, recommend, disabled, joinCircle.
 * <ul>
 * <li>MOMENTPAGE /api/sns/moment/page.do: areaId (a village), countyId, uid, mtype (0, 1, 2: that
 *   type; 3: the circle moments, i.e. mtype 3 or pushed into a circle; -1 or absent: any), linkId
 *   (with mtype 1/2 the topic/event; with mtype 3 or -1 the circle), isHot (1: most likes and
 *   comments first), isShowDisabled (1: blocked moments too), dir (ASC: oldest first), start,
 *   limit, t. MomentPageBean {result, records, totals}, newest first.</li>
 * <li>TIMELINE /api/sns/moment/timelineNew.do: t, start, limit. The moments of the users the caller
 *   follows (UserApi "follows"), newest first.</li>
 * <li>NEWSDWTILS /api/sns/moment/detail.do: id, t. The moment flat with result true and no "data";
 *   a missing (or, for others than its author and managers, blocked) moment answers
 *   {result:false, data:"MOMENT_NOT_EXIST"} (NewsDetilsListActivityTest tests data == null).</li>
 * <li>SAVE /api/sns/moment/save.do: t, content, photosUrl (comma-separated URLs), mediaUrl,
 *   timeLen, position, lat, lng, mtype (0-3), linkId (the topic, event or circle; must exist for
 *   1-3). The moment goes to the caller's village. TokenBean {result, data: the new id, credit}:
 *   the first moment of a day earns {@link #MOMENT_CREDIT} points.</li>
 * <li>PUBLIST_VOICE /api/sns/moment/uploadMedia.do: t, multipart file "voice". UpVoiceBean
 *   {result, data:{originUrl}}.</li>
 * <li>MOMENTREMOVE /api/sns/moment/remove.do: t, id. BaseResponseBean {result}. The author or a
 *   manager ({@link #canManage}); its likes and comments go with it.</li>
 * <li>MOMENTCOMMENTSAVE /api/sns/momentcomment/save.do: t, momentId, ctype (0 like, 1 comment),
 *   content. TokenBean {result, data, credit}; one like per user (else HAS_PRAISED); the first
 *   comment of a user on a moment earns {@link #COMMENT_CREDIT}.</li>
 * <li>MOMENTCOMMENTREMOVEPRAISE /api/sns/momentcomment/removePraise.do: t, momentId. TokenBean.</li>
 * <li>COMMENT_REPLY_SAVE /api/sns/momentcomment/replySave.do: t, momentId, replayToCommentId,
 *   replayToUid, content. TokenBean {result, data, credit}.</li>
 * <li>REMOVE_COMMENT /api/sns/momentcomment/remove.do: t, id, momentId. TokenBean. The comment's
 *   author, the moment's author or a manager.</li>
 * <li>MOMENTCOMMENTPAGE /api/sns/momentcomment/page.do: momentId, ctype (0: the likers, 1: the
 *   comments), isShowDisabled (1: blocked comments too), dir (asc: oldest first), start, limit.
 *   {result, records, totals}, newest first; a row (MomentPageBean.Records for likers,
 *   MomentPageBeans.RecordsBean and AllupsBean.Records for comments): the user (uid, realName,
 *   userImg, gender, areaId, areaName, townId, countyId, villageAdmin, lawer), id, momentId,
 *   gmtCreated, and for comments content, replayToUid, replayUserName, replayToCommentId,
 *   disabled.</li>
 * <li>UPDATE_MOM_DISABLE /api/sns/moment/updateForMomComDisabled.do: t, id (a comment), type (0
 *   show, else block). Beans {result, data}. Managers only.</li>
 * <li>UPDATE_FORMOM_DISABLED /api/sns/moment/updateForMomDisabled.do: t, momentId, type (0 show,
 *   else block). UPDATE_FORMOM_ECOMMEND /api/sns/moment/updateForRecommend.do: t, momentId, type
 *   (0 plain, else recommended). Beans. Managers only.</li>
 * <li>SAVE_CIRCLE /api/sns/moment/saveCircle.do: t, momentId, circleIds ("3,7,"). REMOVE_CIRCLE
 *   /api/sns/moment/removeCircle.do: t, momentId. Pushes a moment into circles or takes it out
 *   (joinCircle). Beans. Managers only.</li>
 * <li>CIRCLE_LIST /api/sns/moment/pageForCircle.do: start, limit. CircleBean {result, records:[{id,
 *   name, subtitle, imgUrl, bigImgUrl}], totals}, by sort.</li>
 * <li>CIRCLE_DETAIL /api/sns/moment/detailForCircle.do: id. CircleTopDeilBean flat {result, id,
 *   name, subtitle, imgUrl, bigImgUrl, views (counted, as text), mcTopList:[{momentId, title}]}
 *   (the circle's pinned moments: topSort above 0, by topSort).</li>
 * <li>SUBJECTPAGE /api/sns/subject/page.do: start, limit. VgtalkRecommendtopicBean {records:[{id,
 *   title, description, pics, v1SubBigPics, joinsCount}]}, newest first. joinsCount: the users who
 *   posted in the topic. SUBJECTVIEW /api/sns/subject/view.do: id. TopicDetailBean flat {result,
 *   id, title, description, descriptionHtml, pics, v1SubBigPics, joinsCount, startTime, endTime,
 *   shareUrl}.</li>
 * <li>ACTIVITYPAGE /api/sns/activity/page.do: start, limit. VgtalkRecommendactiveBean {records:[{id,
 *   actName, actDesc, actPics, applyCount, type, actLink, status}]}. ACTIVITYVIEW
 *   /api/sns/activity/view.do: id. ActiveDetailBean flat {result, id, uid, areaId, actName,
 *   actDesc, actDescHtml, actPlace, actPics, actStartTime, actEndTime, actTime, actLink,
 *   applyCount, commentCount (its moments), views (counted), status (1 open, 2 ended),
 *   gmtCareted/gmtCreated, gmtModified, shareUrl}.</li>
 * <li>ISACTJOIN /api/sns/actjoin/isJoinAct.do: t, actId. IsActJoinBean {result: signed up}.
 *   ACTJOINSAVE /api/sns/actjoin/save.do: t, actId, mobile, remark. TokenBean; refused when ended
 *   (ACT_FINISHED), already signed up (HAS_JOINED) or the mobile is invalid (PHONE_INVALID).
 *   ACTJOINPAGE /api/sns/actjoin/page.do: actId, dir (asc: oldest first), start, limit.
 *   ActjoinBean/ActJoinPageBean {records:[{id, uid, realName, userImg, gender, areaId, areaName,
 *   townId, countyId, villageAdmin, lawer, gmtCreated}]}.</li>
 * <li>The user page's lists. PAGEBYPHOTO /api/sns/moment/pageByPhoto.do: uid, start, limit, t.
 *   MomentPageBean: the user's moments (blocked ones only for the user), newest first.
 *   PICTOR_LIST /api/sns/moment/pageForPhotoByUid.do: uid, start, limit. PersonPictorBean
 *   {records:[{id, momentId, originUri, width, height (0: unknown), gmtCreated, gmtModified}],
 *   totals, start, limit, dir}: the pictures of the user's shown moments, newest first.
 *   ACTIVITYPAGEBYPHOTO /api/sns/activity/pageByPhoto.do: uid, start, limit. ActiveAllBean
 *   {records:[event as ACTIVITYVIEW]}: the events the user signed up for, last sign-up first.
 *   OWN_SUBJECT /api/sns/subject/pageByOwn.do: t, start, limit. ParticipationTopicBean
 *   {records:[topic as SUBJECTPAGE]}: the topics the caller posted in, last post first.</li>
 * <li>REPORT_SAVE /api/core/report/save.do: t, catId (reason), mtype (0 moment), tUid (the
 *   reported user), targetId. NewRegisterResponseBean {result, data}; one report per user and
 *   target (HAS_REPORTED).</li>
 * </ul>
 */
final class TalkApi {

    static final String MOMENTS = UserApi.MOMENTS;
    static final String PRAISES = "momentPraises";
    static final String COMMENTS = "momentComments";
    static final String CIRCLES = "circles";
    static final String TOPICS = "topics";
    static final String ACTIVITIES = UserApi.ACTIVITIES;
    static final String ACT_JOINS = "actJoins";
    static final String REPORTS = "reports";

    static final int MTYPE_VILLAGE = 0;
    static final int MTYPE_TOPIC = 1;
    static final int MTYPE_EVENT = 2;
    static final int MTYPE_CIRCLE = 3;

    /** Points for the first moment of a day and for the first comment on a moment. */
    static final int MOMENT_CREDIT = 2;
    static final int COMMENT_CREDIT = 1;
    static final int OP_COMMENT = InfoApi.OP_COMMENT;
    static final int OP_MOMENT = 4;
    /** Comments a feed row carries (the app shows up to 5). */
    static final int FEED_COMMENTS = 5;

    private TalkApi() {
    }

    static void register(StubServer s) {
        s.route("/api/sns/moment/page.do", TalkApi::momentPage);
        s.route("/api/sns/moment/timelineNew.do", TalkApi::timeline);
        s.route("/api/sns/moment/detail.do", TalkApi::momentDetail);
        s.route("/api/sns/moment/save.do", TalkApi::momentSave);
        s.route("/api/sns/moment/uploadMedia.do", TalkApi::uploadMedia);
        s.route("/api/sns/moment/remove.do", TalkApi::momentRemove);
        s.route("/api/sns/momentcomment/save.do", TalkApi::commentSave);
        s.route("/api/sns/momentcomment/removePraise.do", TalkApi::praiseRemove);
        s.route("/api/sns/momentcomment/replySave.do", TalkApi::replySave);
        s.route("/api/sns/momentcomment/remove.do", TalkApi::commentRemove);
        s.route("/api/sns/momentcomment/page.do", TalkApi::commentPage);
        s.route("/api/sns/moment/updateForMomComDisabled.do", TalkApi::commentDisable);
        s.route("/api/sns/moment/updateForMomDisabled.do", req -> momentFlag(req, "disabled"));
        s.route("/api/sns/moment/updateForRecommend.do", req -> momentFlag(req, "recommend"));
        s.route("/api/sns/moment/saveCircle.do", req -> pushCircle(req, true));
        s.route("/api/sns/moment/removeCircle.do", req -> pushCircle(req, false));
        s.route("/api/sns/moment/pageForCircle.do", TalkApi::circlePage);
        s.route("/api/sns/moment/detailForCircle.do", TalkApi::circleDetail);
        s.route("/api/sns/subject/page.do", TalkApi::topicPage);
        s.route("/api/sns/subject/view.do", TalkApi::topicView);
        s.route("/api/sns/activity/page.do", TalkApi::activityPage);
        s.route("/api/sns/activity/view.do", TalkApi::activityView);
        s.route("/api/sns/actjoin/isJoinAct.do", TalkApi::isActJoin);
        s.route("/api/sns/actjoin/save.do", TalkApi::actJoinSave);
        s.route("/api/sns/actjoin/page.do", TalkApi::actJoinPage);
        s.route("/api/core/report/save.do", TalkApi::reportSave);
        s.route("/api/sns/moment/pageByPhoto.do", TalkApi::userMoments);
        s.route("/api/sns/moment/pageForPhotoByUid.do", TalkApi::userPictures);
        s.route("/api/sns/activity/pageByPhoto.do", TalkApi::userActivities);
        s.route("/api/sns/subject/pageByOwn.do", TalkApi::ownTopics);
    }

    // ---- rows ----

    static JsonObject row(Store store, String table, int id) {
        List<JsonObject> rows = store.where(table, "id", String.valueOf(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static boolean flag(JsonObject o, String field) {
        try {
            return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
        } catch (RuntimeException e) {
            return Store.intOf(o, field) != 0;
        }
    }

    static String str(JsonObject o, String field) {
        return InfoApi.str(o, field);
    }

    /** The URLs of a comma-separated list ("" and blanks dropped; server paths made absolute). */
    static JsonArray urls(Store store, String commaList) {
        JsonArray out = new JsonArray();
        if (commaList != null) {
            for (String p : commaList.split(",")) {
                p = p.trim();
                if (!p.isEmpty()) {
                    out.add(p.startsWith("/") ? store.url(p) : p);
                }
            }
        }
        return out;
    }

    static String join(JsonArray a) {
        StringBuilder sb = new StringBuilder();
        if (a != null) {
            for (JsonElement e : a) {
                sb.append(sb.length() == 0 ? "" : ",").append(e.getAsString());
            }
        }
        return sb.toString();
    }

    static Set<Integer> intSet(JsonObject o, String field) {
        Set<Integer> out = new LinkedHashSet<Integer>();
        if (o.has(field) && o.get(field).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(field)) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }

    /** A village admin manages the moments of their village; a user with momPower all of them. */
    static boolean canManage(User u, JsonObject moment) {
        if (u == null) {
            return false;
        }
        if (u.momPower) {
            return true;
        }
        return u.groupId == 2 && u.areaId != null && (moment == null || u.areaId == Store.intOf(moment, "areaId"));
    }

    static boolean inCircle(JsonObject m, int circleId) {
        return (Store.intOf(m, "mtype") == MTYPE_CIRCLE && Store.intOf(m, "linkId") == circleId)
                || intSet(m, "circleIds").contains(circleId);
    }

    static boolean isCircleMoment(JsonObject m) {
        return Store.intOf(m, "mtype") == MTYPE_CIRCLE || !intSet(m, "circleIds").isEmpty();
    }

    static List<JsonObject> praises(Store store, int momentId) {
        return UserApi.newestFirst(store.where(PRAISES, "momentId", String.valueOf(momentId)));
    }

    /** The comments of a moment, newest first; blocked ones only with withDisabled. */
    static List<JsonObject> comments(Store store, int momentId, boolean withDisabled) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : UserApi.newestFirst(store.where(COMMENTS, "momentId", String.valueOf(momentId)))) {
            if (withDisabled || !flag(c, "disabled")) {
                out.add(c);
            }
        }
        return out;
    }

    static String linkName(Store store, JsonObject m) {
        int linkId = Store.intOf(m, "linkId");
        switch (Store.intOf(m, "mtype")) {
            case MTYPE_TOPIC: {
                JsonObject t = row(store, TOPICS, linkId);
                return t == null ? null : str(t, "title");
            }
            case MTYPE_EVENT: {
                JsonObject a = row(store, ACTIVITIES, linkId);
                return a == null ? null : str(a, "actName");
            }
            case MTYPE_CIRCLE: {
                JsonObject c = row(store, CIRCLES, linkId);
                return c == null ? null : str(c, "name");
            }
            default:
                return null;
        }
    }

    /** The user part of list rows, as the moment and comment beans spell it. */
    static JsonObject person(Store store, User u) {
        JsonObject o = UserApi.brief(store, u);
        o.remove("id");
        return o;
    }

    /** A moment as the feeds and the detail give it (see the class comment); null if its author is gone. */
    static JsonObject moment(Store store, JsonObject m, User viewer) {
        User author = store.user(Store.intOf(m, "uid"));
        if (author == null) {
            return null;
        }
        int id = Store.intOf(m, "id");
        JsonObject o = person(store, author);
        o.addProperty("id", id);
        int areaId = Store.intOf(m, "areaId");
        if (areaId != 0) {
            o.addProperty("areaId", areaId);
            Store.Area village = store.area(areaId);
            o.addProperty("areaName", village == null ? null : village.name);
            List<Store.Area> chain = store.areaChain(areaId);
            if (chain.size() >= 4) {
                o.addProperty("countyId", chain.get(2).id);
                o.addProperty("townId", chain.get(3).id);
            }
        }
        o.addProperty("content", str(m, "content"));
        o.addProperty("gmtCreated", UserApi.longOf(m, "gmtCreated"));
        o.addProperty("gmtPost", UserApi.longOf(m, "gmtCreated"));
        o.addProperty("mediaUrl", str(m, "mediaUrl"));
        o.addProperty("timeLen", str(m, "timeLen"));
        o.addProperty("position", str(m, "position"));
        o.addProperty("lat", m.has("lat") ? m.get("lat").getAsDouble() : 0.0);
        o.addProperty("lng", m.has("lng") ? m.get("lng").getAsDouble() : 0.0);
        o.addProperty("shareUrl", store.url("/api/sns/moment/detail.do?id=" + id));
        JsonArray pics = m.has("pics") && m.get("pics").isJsonArray() ? m.getAsJsonArray("pics") : new JsonArray();
        o.addProperty("pics", join(pics));
        o.add("arrSmallPicV312", VillageApi.thumbs(pics));
        o.add("arrBigPic", pics.deepCopy());
        o.addProperty("mtype", Store.intOf(m, "mtype"));
        o.addProperty("linkId", Store.intOf(m, "linkId"));
        o.addProperty("linkName", linkName(store, m));
        List<JsonObject> likes = praises(store, id);
        o.addProperty("ups", likes.size());
        boolean liked = false;
        JsonArray likers = new JsonArray();
        for (JsonObject p : likes) {
            User liker = store.user(Store.intOf(p, "uid"));
            if (liker == null) {
                continue;
            }
            liked |= viewer != null && liker.id == viewer.id;
            JsonObject l = new JsonObject();
            l.addProperty("uid", liker.id);
            l.addProperty("userImg", liker.userImg);
            if (liker.gender != null) {
                l.addProperty("gender", liker.gender);
            }
            likers.add(l);
        }
        o.addProperty("isHasLike", liked);
        o.add("momentUserPic", likers);
        List<JsonObject> shown = comments(store, id, false);
        o.addProperty("commentCount", shown.size());
        List<JsonObject> recent = new ArrayList<JsonObject>(shown.subList(0, Math.min(FEED_COMMENTS, shown.size())));
        Collections.reverse(recent);
        JsonArray cs = new JsonArray();
        for (JsonObject c : recent) {
            User cu = store.user(Store.intOf(c, "uid"));
            if (cu == null) {
                continue;
            }
            JsonObject x = new JsonObject();
            x.addProperty("id", Store.intOf(c, "id"));
            x.addProperty("uid", cu.id);
            x.addProperty("realName", cu.realname);
            x.addProperty("content", str(c, "content"));
            if (c.has("replayToUid")) {
                User to = store.user(Store.intOf(c, "replayToUid"));
                x.addProperty("replayToUid", Store.intOf(c, "replayToUid"));
                x.addProperty("replayUserName", to == null ? null : to.realname);
            }
            cs.add(x);
        }
        o.add("momentUserComment", cs);
        o.addProperty("topSort", Store.intOf(m, "topSort"));
        o.addProperty("recommend", flag(m, "recommend"));
        o.addProperty("disabled", flag(m, "disabled"));
        o.addProperty("joinCircle", !intSet(m, "circleIds").isEmpty());
        return o;
    }

    static List<JsonObject> moments(Store store, List<JsonObject> rows, User viewer) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : rows) {
            JsonObject o = moment(store, m, viewer);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    static int countyOf(Store store, int areaId) {
        List<Store.Area> chain = store.areaChain(areaId);
        return chain.size() >= 3 ? chain.get(2).id : 0;
    }

    // ---- feeds ----

    static Object momentPage(Req req) {
        final Store store = req.store;
        User viewer = req.user();
        Integer areaId = req.has("areaId") ? Integer.valueOf(req.integer("areaId", 0)) : null;
        Integer countyId = req.has("countyId") ? Integer.valueOf(req.integer("countyId", 0)) : null;
        Integer uid = req.has("uid") ? Integer.valueOf(req.integer("uid", 0)) : null;
        int mtype = req.integer("mtype", -1);
        Integer linkId = req.has("linkId") ? Integer.valueOf(req.integer("linkId", 0)) : null;
        boolean withDisabled = req.integer("isShowDisabled", 0) == 1;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : store.table(MOMENTS)) {
            if (areaId != null && Store.intOf(m, "areaId") != areaId) {
                continue;
            }
            if (countyId != null && countyOf(store, Store.intOf(m, "areaId")) != countyId) {
                continue;
            }
            if (uid != null && Store.intOf(m, "uid") != uid) {
                continue;
            }
            if (mtype == MTYPE_CIRCLE || (mtype < 0 && linkId != null)) {
                if (linkId != null ? !inCircle(m, linkId) : !isCircleMoment(m)) {
                    continue;
                }
            } else if (mtype >= 0) {
                if (Store.intOf(m, "mtype") != mtype || (linkId != null && Store.intOf(m, "linkId") != linkId)) {
                    continue;
                }
            }
            if (!withDisabled && flag(m, "disabled")) {
                continue;
            }
            rows.add(m);
        }
        rows = UserApi.newestFirst(rows);
        if ("asc".equals(req.str("dir", "").trim().toLowerCase(Locale.ROOT))) {
            Collections.reverse(rows);
        }
        if (req.integer("isHot", 0) == 1) {
            final List<JsonObject> order = new ArrayList<JsonObject>(rows);
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int c = Integer.compare(heat(store, b), heat(store, a));
                    return c != 0 ? c : Integer.compare(order.indexOf(a), order.indexOf(b));
                }
            });
        }
        return Answers.page(moments(store, rows, viewer), req);
    }

    static int heat(Store store, JsonObject m) {
        int id = Store.intOf(m, "id");
        return praises(store, id).size() + comments(store, id, false).size();
    }

    static Object timeline(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(false);
        }
        Store store = req.store;
        Set<Integer> followed = new HashSet<Integer>();
        for (JsonObject f : store.where(UserApi.FOLLOWS, "uid", String.valueOf(me.id))) {
            followed.add(Store.intOf(f, "beFollowedUid"));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : store.table(MOMENTS)) {
            if (followed.contains(Store.intOf(m, "uid")) && !flag(m, "disabled")) {
                rows.add(m);
            }
        }
        return Answers.page(moments(store, UserApi.newestFirst(rows), me), req);
    }

    static Object momentDetail(Req req) {
        Store store = req.store;
        User viewer = req.user();
        JsonObject m = row(store, MOMENTS, req.integer("id", 0));
        if (m != null && flag(m, "disabled") && !canManage(viewer, m)
                && (viewer == null || viewer.id != Store.intOf(m, "uid"))) {
            m = null;
        }
        JsonObject o = m == null ? null : moment(store, m, viewer);
        if (o == null) {
            return UserApi.bad("MOMENT_NOT_EXIST", "动态不存在或已删除");
        }
        o.addProperty("result", true);
        return o;
    }

    // ---- posting ----

    static Object momentSave(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        int mtype = req.integer("mtype", MTYPE_VILLAGE);
        int linkId = req.integer("linkId", 0);
        String table = mtype == MTYPE_TOPIC ? TOPICS : mtype == MTYPE_EVENT ? ACTIVITIES : mtype == MTYPE_CIRCLE ? CIRCLES : null;
        if (mtype < MTYPE_VILLAGE || mtype > MTYPE_CIRCLE) {
            return UserApi.bad("INVALID_MTYPE", "动态类型无效");
        }
        if (table != null && row(store, table, linkId) == null) {
            return UserApi.bad("LINK_NOT_EXIST", "话题、活动或圈子不存在");
        }
        String content = req.text("content");
        JsonArray pics = urls(store, req.str("photosUrl"));
        String media = req.text("mediaUrl");
        if (content == null && pics.size() == 0 && media == null) {
            return UserApi.bad("EMPTY_MOMENT", "请填写内容");
        }
        long now = System.currentTimeMillis();
        boolean firstToday = true;
        String today = Store.today();
        for (JsonObject x : store.where(MOMENTS, "uid", String.valueOf(me.id))) {
            if (today.equals(day(UserApi.longOf(x, "gmtCreated")))) {
                firstToday = false;
            }
        }
        JsonObject m = new JsonObject();
        int id = store.nextId(MOMENTS);
        m.addProperty("id", id);
        m.addProperty("uid", me.id);
        if (me.areaId != null) {
            m.addProperty("areaId", me.areaId);
        }
        m.addProperty("mtype", mtype);
        m.addProperty("linkId", table == null ? 0 : linkId);
        m.addProperty("content", content == null ? "" : content);
        m.add("pics", pics);
        if (media != null) {
            m.addProperty("mediaUrl", media.startsWith("/") ? store.url(media) : media);
            m.addProperty("timeLen", req.str("timeLen", "0").trim());
        }
        if (req.has("position")) {
            m.addProperty("position", req.text("position"));
        }
        m.addProperty("lat", parseDouble(req.text("lat")));
        m.addProperty("lng", parseDouble(req.text("lng")));
        m.addProperty("gmtCreated", now);
        store.table(MOMENTS).add(m);
        int credit = 0;
        if (firstToday) {
            credit = MOMENT_CREDIT;
            UserApi.addPoints(store, me, credit, "发布动态", OP_MOMENT, id);
        }
        JsonObject answer = Answers.ok(String.valueOf(id));
        answer.addProperty("credit", credit);
        return answer;
    }

    /** yyyyMMdd of an instant (Store.today's form). */
    static String day(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(millis));
    }

    static double parseDouble(String s) {
        try {
            return s == null ? 0.0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    static Object uploadMedia(Req req) {
        if (req.user() == null) {
            return UserApi.notLoggedIn(false);
        }
        Req.Part voice = req.file("voice");
        if (voice == null && !req.files().isEmpty()) {
            voice = req.files().get(0);
        }
        if (voice == null || voice.data.length == 0) {
            return UserApi.refuse("NO_FILE", "请先录音");
        }
        JsonObject data = new JsonObject();
        data.addProperty("originUrl", req.store.addUpload(voice.filename,
                voice.contentType == null ? "audio/mpeg" : voice.contentType, voice.data));
        return Answers.ok(data);
    }

    static Object momentRemove(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.refuse("NOT_LOGIN", "请先登录");
        }
        Store store = req.store;
        JsonObject m = row(store, MOMENTS, req.integer("id", 0));
        if (m == null) {
            return UserApi.refuse("MOMENT_NOT_EXIST", "动态不存在或已删除");
        }
        if (Store.intOf(m, "uid") != me.id && !canManage(me, m)) {
            return UserApi.refuse("NO_PERMISSION", "只能删除自己的动态");
        }
        int id = Store.intOf(m, "id");
        store.table(MOMENTS).remove(m);
        store.table(PRAISES).removeAll(store.where(PRAISES, "momentId", String.valueOf(id)));
        store.table(COMMENTS).removeAll(store.where(COMMENTS, "momentId", String.valueOf(id)));
        return Answers.ok();
    }

    // ---- likes and comments ----

    static Object commentSave(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        JsonObject m = row(store, MOMENTS, req.integer("momentId", 0));
        if (m == null) {
            return UserApi.bad("MOMENT_NOT_EXIST", "动态不存在或已删除");
        }
        int momentId = Store.intOf(m, "id");
        if (req.integer("ctype", 1) == 0) {
            if (UserApi.find(store, PRAISES, "momentId", momentId, "uid", me.id) != null) {
                return UserApi.bad("HAS_PRAISED", "已经赞过了");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", store.nextId(PRAISES));
            p.addProperty("momentId", momentId);
            p.addProperty("uid", me.id);
            p.addProperty("gmtCreated", System.currentTimeMillis());
            store.table(PRAISES).add(p);
            JsonObject answer = Answers.ok();
            answer.addProperty("credit", 0);
            return answer;
        }
        return addComment(req, me, m, null);
    }

    static Object replySave(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        JsonObject m = row(store, MOMENTS, req.integer("momentId", 0));
        if (m == null) {
            return UserApi.bad("MOMENT_NOT_EXIST", "动态不存在或已删除");
        }
        JsonObject to = row(store, COMMENTS, req.integer("replayToCommentId", 0));
        if (to == null || Store.intOf(to, "momentId") != Store.intOf(m, "id")) {
            return UserApi.bad("COMMENT_NOT_EXIST", "评论不存在");
        }
        return addComment(req, me, m, to);
    }

    static Object addComment(Req req, User me, JsonObject m, JsonObject replyTo) {
        Store store = req.store;
        String content = req.text("content");
        if (content == null) {
            return UserApi.bad("EMPTY_COMMENT", "请填写评论");
        }
        int momentId = Store.intOf(m, "id");
        boolean first = true;
        for (JsonObject c : store.where(COMMENTS, "momentId", String.valueOf(momentId))) {
            first &= Store.intOf(c, "uid") != me.id;
        }
        JsonObject c = new JsonObject();
        int id = store.nextId(COMMENTS);
        c.addProperty("id", id);
        c.addProperty("momentId", momentId);
        c.addProperty("uid", me.id);
        c.addProperty("content", content);
        if (replyTo != null) {
            c.addProperty("replayToCommentId", Store.intOf(replyTo, "id"));
            c.addProperty("replayToUid", req.integer("replayToUid", Store.intOf(replyTo, "uid")));
        }
        c.addProperty("disabled", false);
        c.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(COMMENTS).add(c);
        int credit = 0;
        if (first) {
            credit = COMMENT_CREDIT;
            UserApi.addPoints(store, me, credit, replyTo == null ? "评论动态" : "回复评论", OP_COMMENT, momentId);
        }
        JsonObject answer = Answers.ok(String.valueOf(id));
        answer.addProperty("credit", credit);
        return answer;
    }

    static Object praiseRemove(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        JsonObject p = UserApi.find(req.store, PRAISES, "momentId", req.integer("momentId", 0), "uid", me.id);
        if (p == null) {
            return UserApi.bad("NOT_PRAISED", "还没有赞过");
        }
        req.store.table(PRAISES).remove(p);
        return Answers.ok();
    }

    static Object commentRemove(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        JsonObject c = row(store, COMMENTS, req.integer("id", 0));
        if (c == null || (req.has("momentId") && Store.intOf(c, "momentId") != req.integer("momentId", 0))) {
            return UserApi.bad("COMMENT_NOT_EXIST", "评论不存在");
        }
        JsonObject m = row(store, MOMENTS, Store.intOf(c, "momentId"));
        boolean allowed = Store.intOf(c, "uid") == me.id
                || (m != null && (Store.intOf(m, "uid") == me.id || canManage(me, m)));
        if (!allowed) {
            return UserApi.bad("NO_PERMISSION", "只能删除自己的评论");
        }
        store.table(COMMENTS).remove(c);
        return Answers.ok();
    }

    static Object commentPage(Req req) {
        Store store = req.store;
        int momentId = req.integer("momentId", 0);
        boolean likes = req.integer("ctype", 1) == 0;
        List<JsonObject> rows = likes ? praises(store, momentId)
                : comments(store, momentId, req.integer("isShowDisabled", 0) == 1);
        if ("asc".equals(req.str("dir", "").trim().toLowerCase(Locale.ROOT))) {
            Collections.reverse(rows);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            User u = store.user(Store.intOf(r, "uid"));
            if (u == null) {
                continue;
            }
            JsonObject o = person(store, u);
            o.addProperty("id", Store.intOf(r, "id"));
            o.addProperty("momentId", momentId);
            o.addProperty("gmtCreated", UserApi.longOf(r, "gmtCreated"));
            if (!likes) {
                o.addProperty("content", str(r, "content"));
                o.addProperty("disabled", flag(r, "disabled"));
                if (r.has("replayToUid")) {
                    User to = store.user(Store.intOf(r, "replayToUid"));
                    o.addProperty("replayToUid", Store.intOf(r, "replayToUid"));
                    o.addProperty("replayToCommentId", Store.intOf(r, "replayToCommentId"));
                    o.addProperty("replayUserName", to == null ? null : to.realname);
                }
            }
            out.add(o);
        }
        return Answers.page(out, req);
    }

    // ---- management ----

    /** 0 clears the flag, anything else sets it. */
    static boolean typeOn(Req req) {
        return req.integer("type", 1) != 0;
    }

    static JsonObject beansOk() {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("data", 1);
        return o;
    }

    static Object commentDisable(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(false);
        }
        Store store = req.store;
        JsonObject c = row(store, COMMENTS, req.integer("id", 0));
        if (c == null) {
            return UserApi.refuse("COMMENT_NOT_EXIST", "评论不存在");
        }
        if (!canManage(me, row(store, MOMENTS, Store.intOf(c, "momentId")))) {
            return UserApi.refuse("NO_PERMISSION", "没有管理权限");
        }
        c.addProperty("disabled", typeOn(req));
        return beansOk();
    }

    static Object momentFlag(Req req, String field) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(false);
        }
        JsonObject m = row(req.store, MOMENTS, req.integer("momentId", 0));
        if (m == null) {
            return UserApi.refuse("MOMENT_NOT_EXIST", "动态不存在或已删除");
        }
        if (!canManage(me, m)) {
            return UserApi.refuse("NO_PERMISSION", "没有管理权限");
        }
        m.addProperty(field, typeOn(req));
        return beansOk();
    }

    static Object pushCircle(Req req, boolean on) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(false);
        }
        Store store = req.store;
        JsonObject m = row(store, MOMENTS, req.integer("momentId", 0));
        if (m == null) {
            return UserApi.refuse("MOMENT_NOT_EXIST", "动态不存在或已删除");
        }
        if (!canManage(me, m)) {
            return UserApi.refuse("NO_PERMISSION", "没有管理权限");
        }
        JsonArray ids = new JsonArray();
        if (on) {
            Set<Integer> set = new LinkedHashSet<Integer>();
            for (String s : req.str("circleIds", "").split(",")) {
                s = s.trim();
                if (s.matches("\\d+") && row(store, CIRCLES, Integer.parseInt(s)) != null) {
                    set.add(Integer.parseInt(s));
                }
            }
            if (set.isEmpty()) {
                return UserApi.refuse("CIRCLE_NOT_EXIST", "请选择圈子");
            }
            for (int id : set) {
                ids.add(id);
            }
        }
        m.add("circleIds", ids);
        return beansOk();
    }

    // ---- circles ----

    static JsonObject circle(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"id", "name", "subtitle", "imgUrl", "bigImgUrl"}) {
            if (c.has(f)) {
                o.add(f, c.get(f));
            }
        }
        return o;
    }

    static Object circlePage(Req req) {
        List<JsonObject> rows = new ArrayList<JsonObject>(req.store.table(CIRCLES));
        Store.sortBy(rows, "sort");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : rows) {
            out.add(circle(c));
        }
        return Answers.page(out, req);
    }

    static Object circleDetail(Req req) {
        Store store = req.store;
        JsonObject c = row(store, CIRCLES, req.integer("id", 0));
        if (c == null) {
            return UserApi.refuse("CIRCLE_NOT_EXIST", "圈子不存在");
        }
        c.addProperty("views", Store.intOf(c, "views") + 1);
        JsonObject o = circle(c);
        o.addProperty("result", true);
        o.addProperty("views", String.valueOf(Store.intOf(c, "views")));
        List<JsonObject> pinned = new ArrayList<JsonObject>();
        for (JsonObject m : store.table(MOMENTS)) {
            if (Store.intOf(m, "topSort") > 0 && inCircle(m, Store.intOf(c, "id")) && !flag(m, "disabled")) {
                pinned.add(m);
            }
        }
        Store.sortBy(pinned, "topSort");
        JsonArray tops = new JsonArray();
        for (JsonObject m : pinned) {
            JsonObject t = new JsonObject();
            t.addProperty("momentId", Store.intOf(m, "id"));
            String text = str(m, "content");
            t.addProperty("title", text == null ? "" : text.length() > 30 ? text.substring(0, 30) + "…" : text);
            tops.add(t);
        }
        o.add("mcTopList", tops);
        return o;
    }

    // ---- topics ----

    static int joins(Store store, int mtype, int linkId) {
        Set<Integer> users = new HashSet<Integer>();
        for (JsonObject m : store.where(MOMENTS, "linkId", String.valueOf(linkId))) {
            if (Store.intOf(m, "mtype") == mtype) {
                users.add(Store.intOf(m, "uid"));
            }
        }
        return users.size();
    }

    static JsonObject topic(Store store, JsonObject t) {
        JsonObject o = t.deepCopy();
        int id = Store.intOf(t, "id");
        o.addProperty("joinsCount", joins(store, MTYPE_TOPIC, id));
        if (!o.has("v1SubBigPics")) {
            o.addProperty("v1SubBigPics", str(t, "pics"));
        }
        o.addProperty("shareUrl", store.url("/api/sns/subject/view.do?id=" + id));
        return o;
    }

    static Object topicPage(Req req) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : UserApi.newestFirst(req.store.table(TOPICS))) {
            out.add(topic(req.store, t));
        }
        return Answers.page(out, req);
    }

    static Object topicView(Req req) {
        JsonObject t = row(req.store, TOPICS, req.integer("id", 0));
        if (t == null) {
            return UserApi.refuse("SUBJECT_NOT_EXIST", "话题不存在");
        }
        JsonObject o = topic(req.store, t);
        o.addProperty("result", true);
        return o;
    }

    // ---- events ----

    static JsonObject activity(Store store, JsonObject a) {
        JsonObject o = a.deepCopy();
        int id = Store.intOf(a, "id");
        o.addProperty("applyCount", store.where(ACT_JOINS, "actId", String.valueOf(id)).size());
        int moments = 0;
        for (JsonObject m : store.where(MOMENTS, "linkId", String.valueOf(id))) {
            if (Store.intOf(m, "mtype") == MTYPE_EVENT && !flag(m, "disabled")) {
                moments++;
            }
        }
        o.addProperty("commentCount", moments);
        long start = UserApi.longOf(a, "actStartTime");
        long end = UserApi.longOf(a, "actEndTime");
        long now = System.currentTimeMillis();
        o.addProperty("status", end != 0 && end < now ? 2 : start > now ? 0 : 1);
        o.addProperty("gmtCareted", UserApi.longOf(a, "gmtCreated"));
        if (!o.has("gmtModified")) {
            o.addProperty("gmtModified", UserApi.longOf(a, "gmtCreated"));
        }
        if (!o.has("type")) {
            o.addProperty("type", 0);
        }
        o.addProperty("shareUrl", store.url("/api/sns/activity/view.do?id=" + id));
        return o;
    }

    static Object activityPage(Req req) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : UserApi.newestFirst(req.store.table(ACTIVITIES))) {
            out.add(activity(req.store, a));
        }
        return Answers.page(out, req);
    }

    static Object activityView(Req req) {
        JsonObject a = row(req.store, ACTIVITIES, req.integer("id", 0));
        if (a == null) {
            return UserApi.refuse("ACTIVITY_NOT_EXIST", "该内容已删除");
        }
        a.addProperty("views", Store.intOf(a, "views") + 1);
        JsonObject o = activity(req.store, a);
        o.addProperty("result", true);
        return o;
    }

    static Object isActJoin(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.no("NOT_LOGIN");
        }
        return UserApi.find(req.store, ACT_JOINS, "actId", req.integer("actId", 0), "uid", me.id) != null
                ? Answers.ok() : UserApi.no("NOT_JOINED");
    }

    static Object actJoinSave(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        JsonObject a = row(store, ACTIVITIES, req.integer("actId", 0));
        if (a == null) {
            return UserApi.bad("ACTIVITY_NOT_EXIST", "活动不存在");
        }
        int actId = Store.intOf(a, "id");
        int status = Store.intOf(activity(store, a), "status");
        if (status == 2) {
            return UserApi.bad("ACT_FINISHED", "活动已结束");
        }
        if (status == 0) {
            return UserApi.bad("ACT_NOT_STARTED", "活动未开始");
        }
        if (UserApi.find(store, ACT_JOINS, "actId", actId, "uid", me.id) != null) {
            return UserApi.bad("HAS_JOINED", "你已报名");
        }
        String mobile = req.text("mobile");
        if (!AccountApi.validMobile(mobile)) {
            return UserApi.bad("PHONE_INVALID", "手机号格式无效");
        }
        JsonObject j = new JsonObject();
        j.addProperty("id", store.nextId(ACT_JOINS));
        j.addProperty("actId", actId);
        j.addProperty("uid", me.id);
        j.addProperty("mobile", mobile);
        j.addProperty("remark", req.str("remark", "").trim());
        j.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(ACT_JOINS).add(j);
        JsonObject answer = Answers.ok();
        answer.addProperty("credit", 0);
        return answer;
    }

    static Object actJoinPage(Req req) {
        Store store = req.store;
        List<JsonObject> rows = UserApi.newestFirst(store.where(ACT_JOINS, "actId", String.valueOf(req.integer("actId", 0))));
        if ("asc".equals(req.str("dir", "").trim().toLowerCase(Locale.ROOT))) {
            Collections.reverse(rows);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject j : rows) {
            User u = store.user(Store.intOf(j, "uid"));
            if (u != null) {
                JsonObject o = person(store, u);
                o.addProperty("id", Store.intOf(j, "id"));
                o.addProperty("gmtCreated", UserApi.longOf(j, "gmtCreated"));
                out.add(o);
            }
        }
        return Answers.page(out, req);
    }

    // ---- the user page's lists ----

    /** The moments of uid that the viewer may see, newest first. */
    static List<JsonObject> momentsOf(Store store, int uid, User viewer) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : UserApi.newestFirst(store.where(MOMENTS, "uid", String.valueOf(uid)))) {
            if (!flag(m, "disabled") || (viewer != null && viewer.id == uid)) {
                out.add(m);
            }
        }
        return out;
    }

    static Object userMoments(Req req) {
        User viewer = req.user();
        return Answers.page(moments(req.store, momentsOf(req.store, UserApi.subject(req), viewer), viewer), req);
    }

    static Object userPictures(Req req) {
        Store store = req.store;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : momentsOf(store, UserApi.subject(req), null)) {
            int momentId = Store.intOf(m, "id");
            int n = 0;
            for (JsonElement p : m.has("pics") && m.get("pics").isJsonArray() ? m.getAsJsonArray("pics") : new JsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", momentId * 100 + (++n));
                o.addProperty("momentId", momentId);
                o.addProperty("originUri", p.getAsString());
                o.addProperty("width", 0);
                o.addProperty("height", 0);
                o.addProperty("gmtCreated", UserApi.longOf(m, "gmtCreated"));
                o.addProperty("gmtModified", UserApi.longOf(m, "gmtCreated"));
                out.add(o);
            }
        }
        JsonObject page = Answers.page(out, req);
        page.addProperty("dir", req.str("dir", ""));
        return page;
    }

    static Object userActivities(Req req) {
        Store store = req.store;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject j : UserApi.newestFirst(store.where(ACT_JOINS, "uid", String.valueOf(UserApi.subject(req))))) {
            JsonObject a = row(store, ACTIVITIES, Store.intOf(j, "actId"));
            if (a != null) {
                out.add(activity(store, a));
            }
        }
        return Answers.page(out, req);
    }

    static Object ownTopics(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(false);
        }
        Store store = req.store;
        Set<Integer> seen = new LinkedHashSet<Integer>();
        for (JsonObject m : UserApi.newestFirst(store.where(MOMENTS, "uid", String.valueOf(me.id)))) {
            if (Store.intOf(m, "mtype") == MTYPE_TOPIC) {
                seen.add(Store.intOf(m, "linkId"));
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int id : seen) {
            JsonObject t = row(store, TOPICS, id);
            if (t != null) {
                out.add(topic(store, t));
            }
        }
        return Answers.page(out, req);
    }

    // ---- reports ----

    static Object reportSave(Req req) {
        User me = req.user();
        if (me == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        String targetId = req.text("targetId");
        if (targetId == null || !req.has("catId")) {
            return UserApi.bad("INVALID_REPORT", "请选择举报原因");
        }
        int mtype = req.integer("mtype", 0);
        for (JsonObject r : store.where(REPORTS, "targetId", targetId)) {
            if (Store.intOf(r, "uid") == me.id && Store.intOf(r, "mtype") == mtype
                    && Store.intOf(r, "tUid") == req.integer("tUid", 0)) {
                return UserApi.bad("HAS_REPORTED", "你已举报过");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", store.nextId(REPORTS));
        r.addProperty("uid", me.id);
        r.addProperty("catId", req.integer("catId", 0));
        r.addProperty("mtype", mtype);
        r.addProperty("tUid", req.integer("tUid", 0));
        r.addProperty("targetId", targetId);
        r.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(REPORTS).add(r);
        return Answers.ok();
    }
}
