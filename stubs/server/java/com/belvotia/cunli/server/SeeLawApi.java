// Stand-in of the app's API server (stubs/server): the short law videos ("see law").
package com.belvotia.cunli.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Videos are rows of {@link #VIDEOS} (seeded, then published by the app): {id, uid, title,
 * content, videoUrl, originUrl, snapshot, seconds, watchCount, lat, lng, gmtCreated}; likes and
 * comments are made at run time. Failures answer as UserApi.bad/refuse.
 * <ul>
 * <li>SVIDEO /api/sns/svideo/page.do: start, limit, uid (one author), t. SeeLawVideoBean
 *   {result, records:[{id, uid, realName, userImg, title, snapshot, videoUrl, seconds,
 *   watchCount, praiseCount, bePraised, commentCount, gmtCreated}], totals}, newest first.</li>
 * <li>SVIDEO_DETAIL /api/sns/svideo/detail.do: id, t. SeeLawDetail flat (the same fields plus
 *   postTime, shareUrl, credit; watchCount before this call, which counts a watch).</li>
 * <li>SVIDEO_COMMENT /api/sns/svideo/pageComment.do: videoId, start, limit. SeeLawCommentBean
 *   {records:[{id, uid, realName, userImg, areaName, areaId, townId, countyId, villageAdmin,
 *   lawer, content, gmtCreated, praiseCount, replayToUid, replayToRealName}], totals}.</li>
 * <li>SVIDEO_PRAISE /api/sns/svideo/pagePraise.do: videoId, start, limit. SeeLawZanBean
 *   {records:[{uid, realName, userImg, gender, areaName, areaId, villageAdmin, lawer,
 *   gmtCreated}]}.</li>
 * <li>SVIDEO_COMMENTSAVE /api/sns/svideo/commentSave.do: t, videoId, content.
 *   COMMENT_SVIDEO_REPLY_SAVE /api/sns/svideo/commentReplySave.do: t, videoId,
 *   replayToCommentId, replayToUid, content. COMMENT_SVIDEO_COMMENT_REMOVE
 *   /api/sns/svideo/commentRemove.do: t, id, videoId (the comment's author or the video's).
 *   TokenBean.</li>
 * <li>SVIDEO_PRAISE_SAVE /api/sns/svideo/praiseSave.do, SVIDEO_PRAISE_CANCEL
 *   /api/sns/svideo/praiseCancel.do: t, videoId. TokenBean {result, data, credit} (a first like
 *   of a video earns a point).</li>
 * <li>SVIDEO_VIDEO_REMOVE /api/sns/svideo/remove.do: t, videoId. BATCH_REMOVE
 *   /api/sns/svideo/batchRemove.do: t, videoIds ("4,9"). Own videos only.</li>
 * <li>SVIDEO_UPLOAD /api/sns/svideo/upload2.do: t, multipart file "vedio". VedioUpBean {result,
 *   data:{videoUrl, originUrl, snapshot}}.</li>
 * <li>SVIDEO_PUBLISH /api/sns/svideo/publish.do: t, multipart title, content, videoUrl,
 *   originUrl, seconds, lat, lng and the snapshot file "file". VedioFabuBean {result}.</li>
 * </ul>
 */
final class SeeLawApi {

    static final String VIDEOS = "svideos";
    static final String COMMENTS = "svideoComments";
    static final String PRAISES = "svideoPraises";
    static final int PRAISE_CREDIT = 1;
    static final int OP_PRAISE_VIDEO = 4;

    private SeeLawApi() {
    }

    static void register(StubServer s) {
        s.route("/api/sns/svideo/page.do", SeeLawApi::page);
        s.route("/api/sns/svideo/detail.do", SeeLawApi::detail);
        s.route("/api/sns/svideo/pageComment.do", SeeLawApi::commentPage);
        s.route("/api/sns/svideo/pagePraise.do", SeeLawApi::praisePage);
        s.route("/api/sns/svideo/commentSave.do", req -> commentSave(req, false));
        s.route("/api/sns/svideo/commentReplySave.do", req -> commentSave(req, true));
        s.route("/api/sns/svideo/commentRemove.do", SeeLawApi::commentRemove);
        s.route("/api/sns/svideo/praiseSave.do", req -> praise(req, true));
        s.route("/api/sns/svideo/praiseCancel.do", req -> praise(req, false));
        s.route("/api/sns/svideo/remove.do", SeeLawApi::remove);
        s.route("/api/sns/svideo/batchRemove.do", SeeLawApi::batchRemove);
        s.route("/api/sns/svideo/upload2.do", SeeLawApi::upload);
        s.route("/api/sns/svideo/publish.do", SeeLawApi::publish);
    }

    static JsonObject video(Store store, int id) {
        List<JsonObject> rows = store.where(VIDEOS, "id", String.valueOf(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A video as SeeLawVideoBean and SeeLawDetail read it. */
    static JsonObject item(Store store, JsonObject v, User viewer) {
        int id = Store.intOf(v, "id");
        JsonObject o = v.deepCopy();
        User author = store.user(Store.intOf(v, "uid"));
        o.addProperty("realName", author == null ? null : author.realname);
        o.addProperty("userImg", author == null ? null : author.userImg);
        o.addProperty("praiseCount", store.where(PRAISES, "videoId", String.valueOf(id)).size());
        o.addProperty("bePraised", viewer != null && UserApi.find(store, PRAISES, "videoId", id, "uid", viewer.id) != null);
        o.addProperty("commentCount", store.where(COMMENTS, "videoId", String.valueOf(id)).size());
        o.addProperty("watchCount", Store.intOf(v, "watchCount"));
        o.addProperty("postTime", UserApi.longOf(v, "gmtCreated"));
        return o;
    }

    static Object page(Req req) {
        Store store = req.store;
        User viewer = req.user();
        List<JsonObject> rows = req.integer("uid", 0) > 0
                ? store.where(VIDEOS, "uid", String.valueOf(req.integer("uid", 0)))
                : store.table(VIDEOS);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : UserApi.newestFirst(rows)) {
            out.add(item(store, v, viewer));
        }
        return Answers.page(out, req);
    }

    static Object detail(Req req) {
        Store store = req.store;
        JsonObject v = video(store, req.integer("id", 0));
        if (v == null) {
            return UserApi.refuse("VIDEO_NOT_EXIST", "视频不存在");
        }
        // the answer holds the count before this view (the app adds it where it shows it)
        JsonObject o = item(store, v, req.user());
        v.addProperty("watchCount", Store.intOf(v, "watchCount") + 1);
        o.addProperty("result", true);
        o.addProperty("credit", 0);
        o.addProperty("shareUrl", store.url("/api/sns/svideo/detail.do?id=" + Store.intOf(v, "id")));
        return o;
    }

    static Object commentPage(Req req) {
        Store store = req.store;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : UserApi.newestFirst(store.where(COMMENTS, "videoId", String.valueOf(req.integer("videoId", 0))))) {
            User author = store.user(Store.intOf(c, "uid"));
            if (author == null) {
                continue;
            }
            JsonObject o = UserApi.brief(store, author);
            o.addProperty("id", Store.intOf(c, "id"));
            o.addProperty("videoId", Store.intOf(c, "videoId"));
            o.addProperty("content", InfoApi.str(c, "content"));
            o.addProperty("gmtCreated", UserApi.longOf(c, "gmtCreated"));
            o.addProperty("praiseCount", 0);
            if (c.has("replayToUid")) {
                User to = store.user(Store.intOf(c, "replayToUid"));
                o.addProperty("replayToUid", Store.intOf(c, "replayToUid"));
                o.addProperty("replayToCommentId", Store.intOf(c, "replayToCommentId"));
                o.addProperty("replayToRealName", to == null ? null : to.realname);
            }
            out.add(o);
        }
        return Answers.page(out, req);
    }

    static Object praisePage(Req req) {
        Store store = req.store;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : UserApi.newestFirst(store.where(PRAISES, "videoId", String.valueOf(req.integer("videoId", 0))))) {
            User u = store.user(Store.intOf(p, "uid"));
            if (u != null) {
                JsonObject o = UserApi.brief(store, u);
                o.addProperty("gmtCreated", UserApi.longOf(p, "gmtCreated"));
                out.add(o);
            }
        }
        return Answers.page(out, req);
    }

    static Object commentSave(Req req, boolean reply) {
        User u = req.user();
        if (u == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        JsonObject v = video(store, req.integer("videoId", 0));
        if (v == null) {
            return UserApi.bad("VIDEO_NOT_EXIST", "视频不存在");
        }
        String content = req.text("content");
        if (content == null) {
            return UserApi.bad("EMPTY_COMMENT", "请填写评论");
        }
        JsonObject c = new JsonObject();
        if (reply) {
            JsonObject to = null;
            for (JsonObject x : store.where(COMMENTS, "id", req.str("replayToCommentId", ""))) {
                if (Store.intOf(x, "videoId") == Store.intOf(v, "id")) {
                    to = x;
                }
            }
            if (to == null) {
                return UserApi.bad("COMMENT_NOT_EXIST", "评论不存在");
            }
            c.addProperty("replayToCommentId", Store.intOf(to, "id"));
            c.addProperty("replayToUid", req.integer("replayToUid", Store.intOf(to, "uid")));
        }
        c.addProperty("id", store.nextId(COMMENTS));
        c.addProperty("videoId", Store.intOf(v, "id"));
        c.addProperty("uid", u.id);
        c.addProperty("content", content);
        c.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(COMMENTS).add(c);
        JsonObject answer = Answers.ok();
        answer.addProperty("credit", 0);
        return answer;
    }

    static Object commentRemove(Req req) {
        User u = req.user();
        if (u == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        JsonObject c = null;
        for (JsonObject x : store.where(COMMENTS, "id", req.str("id", ""))) {
            if (!req.has("videoId") || Store.intOf(x, "videoId") == req.integer("videoId", 0)) {
                c = x;
            }
        }
        if (c == null) {
            return UserApi.bad("COMMENT_NOT_EXIST", "评论不存在");
        }
        JsonObject v = video(store, Store.intOf(c, "videoId"));
        if (Store.intOf(c, "uid") != u.id && (v == null || Store.intOf(v, "uid") != u.id)) {
            return UserApi.bad("NOT_OWN_COMMENT", "只能删除自己的评论");
        }
        store.table(COMMENTS).remove(c);
        return Answers.ok();
    }

    static Object praise(Req req, boolean on) {
        User u = req.user();
        if (u == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        JsonObject v = video(store, req.integer("videoId", 0));
        if (v == null) {
            return UserApi.bad("VIDEO_NOT_EXIST", "视频不存在");
        }
        int id = Store.intOf(v, "id");
        JsonObject p = UserApi.find(store, PRAISES, "videoId", id, "uid", u.id);
        int credit = 0;
        if (on) {
            if (p != null) {
                return UserApi.bad("HAS_PRAISED", "已经点过赞了");
            }
            p = new JsonObject();
            p.addProperty("id", store.nextId(PRAISES));
            p.addProperty("videoId", id);
            p.addProperty("uid", u.id);
            p.addProperty("gmtCreated", System.currentTimeMillis());
            store.table(PRAISES).add(p);
            // a point for the first like of each video, not again after cancel and like
            boolean earned = false;
            for (JsonObject x : store.where(UserApi.POINTS, "uid", String.valueOf(u.id))) {
                earned |= Store.intOf(x, "opCode") == OP_PRAISE_VIDEO && Store.intOf(x, "itemId") == id;
            }
            if (!earned) {
                credit = PRAISE_CREDIT;
                UserApi.addPoints(store, u, credit, "点赞小视频", OP_PRAISE_VIDEO, id);
            }
        } else {
            if (p == null) {
                return UserApi.bad("NOT_PRAISED", "还没有点赞");
            }
            store.table(PRAISES).remove(p);
        }
        JsonObject answer = Answers.ok();
        answer.addProperty("credit", credit);
        return answer;
    }

    /** Removes the caller's videos among ids; false when one is not there or not theirs. */
    static boolean removeOwn(Store store, User u, List<Integer> ids) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int id : ids) {
            JsonObject v = video(store, id);
            if (v == null || Store.intOf(v, "uid") != u.id) {
                return false;
            }
            rows.add(v);
        }
        Set<String> gone = new HashSet<String>();
        for (JsonObject v : rows) {
            store.table(VIDEOS).remove(v);
            gone.add(String.valueOf(Store.intOf(v, "id")));
        }
        store.table(COMMENTS).removeIf(c -> gone.contains(String.valueOf(Store.intOf(c, "videoId"))));
        store.table(PRAISES).removeIf(p -> gone.contains(String.valueOf(Store.intOf(p, "videoId"))));
        return true;
    }

    static Object remove(Req req) {
        User u = req.user();
        if (u == null) {
            return UserApi.notLoggedIn(true);
        }
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(req.integer("videoId", 0));
        return removeOwn(req.store, u, ids) ? Answers.ok() : UserApi.bad("NOT_OWN_VIDEO", "只能删除自己的视频");
    }

    static Object batchRemove(Req req) {
        User u = req.user();
        if (u == null) {
            return UserApi.notLoggedIn(true);
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (String s : req.str("videoIds", "").split(",")) {
            try {
                ids.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                return UserApi.bad("INVALID_VIDEO_IDS", "视频无效");
            }
        }
        return removeOwn(req.store, u, ids) ? Answers.ok() : UserApi.bad("NOT_OWN_VIDEO", "只能删除自己的视频");
    }

    static Object upload(Req req) {
        User u = req.user();
        if (u == null) {
            return UserApi.refuse("NOT_LOGIN", "请先登录");
        }
        Req.Part file = req.file("vedio");
        if (file == null && !req.files().isEmpty()) {
            file = req.files().get(0);
        }
        if (file == null || file.data.length == 0) {
            JsonObject data = new JsonObject();
            data.addProperty("error", "没有视频文件");
            JsonObject o = UserApi.refuse("NO_FILE", "没有视频文件");
            o.add("data", data);
            return o;
        }
        String url = req.store.addUpload(file.filename, file.contentType == null ? "video/mp4" : file.contentType, file.data);
        JsonObject data = new JsonObject();
        data.addProperty("videoUrl", url);
        data.addProperty("originUrl", url);
        return Answers.ok(data);
    }

    static Object publish(Req req) {
        User u = req.user();
        if (u == null) {
            return UserApi.refuse("NOT_LOGIN", "请先登录");
        }
        Store store = req.store;
        String videoUrl = req.text("videoUrl");
        if (videoUrl == null || !videoUrl.startsWith(store.baseUrl + "/upload/")) {
            return UserApi.refuse("NO_VIDEO", "请先上传视频");
        }
        // originUrl comes twice: the phone's path, then the server's copy
        String originUrl = videoUrl;
        for (String s : req.all("originUrl")) {
            if (s.startsWith("http")) {
                originUrl = s;
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", store.nextId(VIDEOS));
        v.addProperty("uid", u.id);
        v.addProperty("title", req.str("title", ""));
        v.addProperty("content", req.str("content", ""));
        v.addProperty("videoUrl", videoUrl);
        v.addProperty("originUrl", originUrl);
        Req.Part shot = req.file("file");
        if (shot != null && shot.data.length > 0) {
            v.addProperty("snapshot", store.addUpload(shot.filename, shot.contentType == null ? "image/jpeg" : shot.contentType, shot.data));
        }
        v.addProperty("seconds", req.integer("seconds", 0));
        for (String f : new String[] {"lat", "lng"}) {
            JsonElement e = req.has(f) ? new com.google.gson.JsonPrimitive(req.text(f)) : null;
            if (e != null) {
                v.add(f, e);
            }
        }
        v.addProperty("watchCount", 0);
        v.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(VIDEOS).add(v);
        return Answers.ok();
    }
}
