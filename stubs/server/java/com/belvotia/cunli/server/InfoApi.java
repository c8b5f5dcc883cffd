// Stand-in of the app's API server (stubs/server): articles, comics, audio, video, law library, quizzes.
package com.belvotia.cunli.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The /api/cms/ content endpoints. Content is the seeded "contents" table (channel 12 news, 79
 * daily law, 43 comics, 50 audio, 49 video, 78 law library by catId, 75/76/80/81 village notices,
 * affairs, rules and party study by areaId, 77 knowledge); comments, reads, quiz answers and votes
 * are made at run time. Failures answer as UserApi.bad/refuse.
 * <ul>
 * <li>CONTENT /api/cms/content/page.do: channelId (one id, or ids run together two digits each,
 *   e.g. "4950", "7576"; blank = all), catId (with its sub-categories), search, hasTitleImg=1,
 *   areaId (village channels default to the caller's village), sort (sortDate, viewCount,
 *   releaseDate), dir (asc; else newest first), start, limit, t. ContentBean / NewsListBean
 *   {result, records:[{id, channelId, catId, typeId, title, titleImg, contentImg, typeImg, origin,
 *   description, mediaType (FLV audio, MP4 video, H5 daily law), viewCount, comments,
 *   commentCount, isRead, topLevel, status, sortDate, releaseDate}], totals}.</li>
 * <li>CONTENTVIEW /api/cms/content/view.do: id, t. ContentDetailBean flat: the item with txt,
 *   pictures, smallPics/bigPics, attr.timeLen, mediaPath, catName, shareUrl/sharePic, viewCount
 *   (before this view, which it counts), credit (points for a first read); daily-law items (79) also lawerCommentList
 *   [{id, createName, comment, createUid}], lawerDetail and lawerDetailTwo
 *   [{uid, realname, userImg, userDetail}] (experts, other lawyers; seed key "lawyers"). Comics
 *   with pictures answer the pictures without txt (CartoonActivity shows txt instead of them).</li>
 * <li>CONTENTCOMM /api/cms/comment/page.do: contentId, start, limit, dir. InfoDetailCommonBean
 *   {result, totals, records and recordses (the bean's field name):[{commentId, commentUserId,
 *   realName, userImg, areaName, areaId, townId, countyId, villageAdmin, lawer, isLawerExpert,
 *   text, createTime, ups, replyUserId, replyToRealName}]}, newest first.</li>
 * <li>COMMENT /api/cms/comment/save.do: t, contentId, text. TokenBean {result, data, credit}. An
 *   expert lawyer's comment on a daily-law item goes to its lawerCommentList instead.</li>
 * <li>COMMENT_REPLYSAVE /api/cms/comment/replySave.do: t, contentId, replyCommentId, replyToUid,
 *   text. COMMENT_REMOVE /api/cms/comment/remove.do and REMOVELAWYERCOMMENT
 *   /api/cms/comment/removeComment.do: t, id, contentId (own comments only).</li>
 * <li>CONTENTPERIOD /api/cms/content/currentPeriod.do: channelId. CurrentPeriod {result, data:
 *   the channel's current period (largest "period", else the number of items)}.</li>
 * <li>LAW_URL /api/cms/category/query.do: parentId, typeId. LayFirstModel {result, data:[{catId,
 *   typeId, catName, parentId, priority, child}]}.</li>
 * <li>ASK_URL /api/cms/question/page.do: t, contentId, start, limit. AnwerBean {records:[{id,
 *   contentId, qtype (0 single, 1 multiple choice, 2 vote), qpoints, title, answer (only once the
 *   caller is done with it), questionOptionList:[{optionId, questionId, priority, content}],
 *   result:[{proiority, userCount}]}]} (seed key "questions").</li>
 * <li>ASKSTATE /api/cms/question/isHasAnswer.do: t, contentId, isVote (1 the vote, 0 the quiz).
 *   HaveAskBean {result: true when done (voted; answered right or both tries used), data
 *   {answerTimes: tries so far, as text, tips}} (data is an object either way).</li>
 * <li>SUBMIT /api/cms/question/save.do: t, contentId, data "questionId:A" or "questionId:A,C".
 *   SubmitBean {result, data:{answerTimes, iscorrect, tips, answer:[{id, answer}] (once done)}}.
 *   Two tries; a right answer earns the question's qpoints.</li>
 * <li>TOSUBMIT /api/cms/question/saveVote.do: t, contentId, questionId, priority. SubBean; one
 *   vote per user.</li>
 * </ul>
 */
final class InfoApi {

    static final String CONTENTS = "contents";
    static final String COMMENTS = "contentComments";
    static final String READS = "contentReads";
    static final String CATEGORIES = "lawCategories";
    static final String QUESTIONS = "questions";
    static final String ANSWERS = "questionAnswers";
    static final String VOTES = "questionVotes";

    static final int CHANNEL_DAILY_LAW = 79;
    static final int CHANNEL_COMIC = 43;
    static final int CHANNEL_AUDIO = 50;
    static final int CHANNEL_VIDEO = 49;
    /** Channels whose items belong to one village (areaId). */
    static final Set<Integer> VILLAGE_CHANNELS = new HashSet<Integer>(java.util.Arrays.asList(75, 76, 80, 81));

    static final int READ_CREDIT = 1;
    static final int COMMENT_CREDIT = 2;
    static final int OP_READ = 1;
    static final int OP_COMMENT = 2;
    static final int OP_QUIZ = 3;
    static final int MAX_TRIES = 2;

    private InfoApi() {
    }

    static void register(StubServer s) {
        s.route("/api/cms/content/page.do", InfoApi::contentPage);
        s.route("/api/cms/content/view.do", InfoApi::contentView);
        s.route("/api/cms/content/currentPeriod.do", InfoApi::currentPeriod);
        s.route("/api/cms/comment/page.do", InfoApi::commentPage);
        s.route("/api/cms/comment/save.do", req -> commentSave(req, false));
        s.route("/api/cms/comment/replySave.do", req -> commentSave(req, true));
        s.route("/api/cms/comment/remove.do", req -> commentRemove(req, false));
        s.route("/api/cms/comment/removeComment.do", req -> commentRemove(req, true));
        s.route("/api/cms/category/query.do", InfoApi::categories);
        s.route("/api/cms/question/page.do", InfoApi::questionPage);
        s.route("/api/cms/question/isHasAnswer.do", InfoApi::askState);
        s.route("/api/cms/question/save.do", InfoApi::submit);
        s.route("/api/cms/question/saveVote.do", InfoApi::vote);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static JsonObject content(Store store, int id) {
        List<JsonObject> rows = store.where(CONTENTS, "id", String.valueOf(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** "12" → {12}; "4950" → {49, 50}; "" → null (all channels). */
    static Set<Integer> channels(String s) {
        if (s == null) {
            return null;
        }
        Set<Integer> out = new LinkedHashSet<Integer>();
        for (String part : s.split(",")) {
            part = part.trim();
            if (!part.matches("\\d+")) {
                continue;
            }
            if (part.length() > 2 && part.length() % 2 == 0) {
                for (int i = 0; i < part.length(); i += 2) {
                    out.add(Integer.parseInt(part.substring(i, i + 2)));
                }
            } else {
                out.add(Integer.parseInt(part));
            }
        }
        return out.isEmpty() ? null : out;
    }

    /** The category and all categories below it. */
    static Set<Integer> categoryTree(Store store, int catId) {
        Set<Integer> out = new LinkedHashSet<Integer>();
        out.add(catId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject c : store.table(CATEGORIES)) {
                if (out.contains(Store.intOf(c, "parentId")) && out.add(Store.intOf(c, "catId"))) {
                    grew = true;
                }
            }
        }
        return out;
    }

    static String mediaType(JsonObject c) {
        String t = str(c, "mediaType");
        if (t != null) {
            return t;
        }
        switch (Store.intOf(c, "channelId")) {
            case CHANNEL_AUDIO:
                return "FLV";
            case CHANNEL_VIDEO:
                return "MP4";
            case CHANNEL_DAILY_LAW:
                return "H5";
            default:
                return null;
        }
    }

    static boolean isLawyerComment(JsonObject comment) {
        return comment.has("lawyer") && comment.get("lawyer").getAsBoolean();
    }

    static List<JsonObject> comments(Store store, int contentId, boolean lawyer) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : store.where(COMMENTS, "contentId", String.valueOf(contentId))) {
            if (isLawyerComment(c) == lawyer) {
                out.add(c);
            }
        }
        return UserApi.newestFirst(out);
    }

    /** A content row as the list beans read it (no txt). */
    static JsonObject listItem(Store store, JsonObject c, User viewer) {
        JsonObject o = c.deepCopy();
        o.remove("txt");
        int id = Store.intOf(c, "id");
        int count = comments(store, id, false).size();
        o.addProperty("comments", count);
        o.addProperty("commentCount", count);
        if (!o.has("description")) {
            o.addProperty("description", str(c, "summary"));
        }
        o.addProperty("mediaType", mediaType(c));
        o.addProperty("isRead", viewer != null && UserApi.find(store, READS, "contentId", id, "uid", viewer.id) != null ? 1 : 0);
        if (!o.has("topLevel")) {
            o.addProperty("topLevel", 0);
        }
        if (!o.has("status")) {
            o.addProperty("status", 2);
        }
        return o;
    }

    // ---- lists and items ----

    static Object contentPage(Req req) {
        Store store = req.store;
        User viewer = req.user();
        Set<Integer> channels = channels(req.str("channelId"));
        Set<Integer> cats = req.has("catId") ? categoryTree(store, req.integer("catId", 0)) : null;
        String search = req.text("search");
        boolean withImg = "1".equals(req.text("hasTitleImg"));
        Integer areaId = req.has("areaId") ? Integer.valueOf(req.integer("areaId", 0))
                : viewer == null ? null : viewer.areaId;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : store.table(CONTENTS)) {
            int channel = Store.intOf(c, "channelId");
            if (channels != null && !channels.contains(channel)) {
                continue;
            }
            if (cats != null && !cats.contains(Store.intOf(c, "catId"))) {
                continue;
            }
            if (VILLAGE_CHANNELS.contains(channel) && (areaId == null || Store.intOf(c, "areaId") != areaId)) {
                continue;
            }
            if (withImg && (str(c, "titleImg") == null || str(c, "titleImg").isEmpty())) {
                continue;
            }
            if (search != null && !contains(c, search)) {
                continue;
            }
            rows.add(c);
        }
        String sort = req.text("sort");
        final String field = "viewCount".equals(sort) || "releaseDate".equals(sort) ? sort : "sortDate";
        final boolean asc = "asc".equals(req.str("dir", "").trim().toLowerCase(Locale.ROOT));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(UserApi.longOf(a, field), UserApi.longOf(b, field));
                if (c == 0) {
                    c = Integer.compare(Store.intOf(a, "id"), Store.intOf(b, "id"));
                }
                return asc ? c : -c;
            }
        });
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : rows) {
            out.add(listItem(store, c, viewer));
        }
        return Answers.page(out, req);
    }

    static boolean contains(JsonObject c, String search) {
        for (String f : new String[] {"title", "summary", "description", "txt"}) {
            String v = str(c, f);
            if (v != null && v.contains(search)) {
                return true;
            }
        }
        return false;
    }

    static Object contentView(Req req) {
        Store store = req.store;
        JsonObject c = content(store, req.integer("id", 0));
        if (c == null) {
            return UserApi.refuse("CONTENT_NOT_EXIST", "内容不存在");
        }
        User viewer = req.user();
        int id = Store.intOf(c, "id");
        int credit = 0;
        if (viewer != null && UserApi.find(store, READS, "contentId", id, "uid", viewer.id) == null) {
            JsonObject r = new JsonObject();
            r.addProperty("contentId", id);
            r.addProperty("uid", viewer.id);
            r.addProperty("gmtCreated", System.currentTimeMillis());
            store.table(READS).add(r);
            credit = READ_CREDIT;
            UserApi.addPoints(store, viewer, credit, "阅读文章", OP_READ, id);
        }
        // the answer holds the count before this view (the app adds it where it shows it)
        JsonObject o = listItem(store, c, viewer);
        c.addProperty("viewCount", Store.intOf(c, "viewCount") + 1);
        o.addProperty("result", true);
        o.addProperty("credit", credit);
        int channel = Store.intOf(c, "channelId");
        boolean pictured = c.has("pictures") && c.get("pictures").isJsonArray() && c.getAsJsonArray("pictures").size() > 0;
        if (!(channel == CHANNEL_COMIC && pictured)) {
            o.addProperty("txt", str(c, "txt"));
        }
        JsonArray small = new JsonArray();
        JsonArray big = new JsonArray();
        if (pictured) {
            int n = 0;
            for (JsonElement p : c.getAsJsonArray("pictures")) {
                JsonObject s = new JsonObject();
                s.addProperty("id", ++n);
                s.addProperty("imgPath", p.getAsString());
                small.add(s);
                JsonObject b = new JsonObject();
                b.addProperty("imgPath", p.getAsString());
                big.add(b);
            }
        }
        o.add("smallPics", small);
        o.add("bigPics", big);
        if (c.has("duration")) {
            int secs = Store.intOf(c, "duration");
            JsonObject attr = new JsonObject();
            attr.addProperty("timeLen", String.format(Locale.ROOT, "%02d:%02d", secs / 60, secs % 60));
            o.add("attr", attr);
        }
        if (c.has("catId")) {
            for (JsonObject cat : store.where(CATEGORIES, "catId", str(c, "catId"))) {
                o.addProperty("catName", str(cat, "catName"));
            }
        }
        String pic = str(c, "titleImg");
        if (pic != null && !pic.isEmpty()) {
            o.addProperty("sharePic", pic);
            o.addProperty("shareUrl", store.url("/api/cms/content/view.do?id=" + id));
        }
        if (!o.has("isSysAdmin")) {
            o.addProperty("isSysAdmin", c.has("areaId") ? 0 : 1);
        }
        if (channel == CHANNEL_DAILY_LAW) {
            JsonArray lawyerComments = new JsonArray();
            for (JsonObject lc : comments(store, id, true)) {
                User author = store.user(Store.intOf(lc, "uid"));
                JsonObject l = new JsonObject();
                l.addProperty("id", Store.intOf(lc, "id"));
                l.addProperty("comment", str(lc, "text"));
                l.addProperty("createUid", String.valueOf(Store.intOf(lc, "uid")));
                l.addProperty("createName", author == null ? null : author.realname);
                lawyerComments.add(l);
            }
            o.add("lawerCommentList", lawyerComments);
            o.add("lawerDetail", lawyers(store, true));
            o.add("lawerDetailTwo", lawyers(store, false));
        }
        return o;
    }

    static JsonArray lawyers(Store store, boolean experts) {
        JsonArray out = new JsonArray();
        for (JsonObject l : store.table(UserApi.LAWYERS)) {
            User u = store.user(Store.intOf(l, "uid"));
            if (u == null || (Store.intOf(l, "expert") == 1) != experts) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", String.valueOf(u.id));
            o.addProperty("realname", u.realname);
            o.addProperty("userImg", u.userImg);
            o.addProperty("userDetail", str(l, "userDetail"));
            out.add(o);
        }
        return out;
    }

    static Object currentPeriod(Req req) {
        Set<Integer> channels = channels(req.str("channelId"));
        int items = 0;
        int period = 0;
        for (JsonObject c : req.store.table(CONTENTS)) {
            if (channels == null || channels.contains(Store.intOf(c, "channelId"))) {
                items++;
                period = Math.max(period, Store.intOf(c, "period"));
            }
        }
        return Answers.ok(period > 0 ? period : items);
    }

    // ---- comments ----

    static Object commentPage(Req req) {
        Store store = req.store;
        List<JsonObject> rows = comments(store, req.integer("contentId", 0), false);
        if ("asc".equals(req.str("dir", "").trim().toLowerCase(Locale.ROOT))) {
            Collections.reverse(rows);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : rows) {
            User author = store.user(Store.intOf(c, "uid"));
            if (author == null) {
                continue;
            }
            JsonObject o = UserApi.brief(store, author);
            o.addProperty("id", Store.intOf(c, "id"));
            o.addProperty("commentId", Store.intOf(c, "id"));
            o.addProperty("commentUserId", author.id);
            o.addProperty("contentId", Store.intOf(c, "contentId"));
            o.addProperty("text", str(c, "text"));
            o.addProperty("createTime", UserApi.longOf(c, "gmtCreated"));
            o.addProperty("ups", Store.intOf(c, "ups"));
            if (c.has("replyToUid")) {
                User to = store.user(Store.intOf(c, "replyToUid"));
                o.addProperty("replyUserId", Store.intOf(c, "replyToUid"));
                o.addProperty("replyCommentId", Store.intOf(c, "replyCommentId"));
                o.addProperty("replyToRealName", to == null ? null : to.realname);
            }
            out.add(o);
        }
        JsonObject page = Answers.page(out, req);
        page.add("recordses", page.get("records"));
        return page;
    }

    static Object commentSave(Req req, boolean reply) {
        User u = req.user();
        if (u == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        JsonObject c = content(store, req.integer("contentId", 0));
        if (c == null) {
            return UserApi.bad("CONTENT_NOT_EXIST", "内容不存在");
        }
        String text = req.text("text");
        if (text == null) {
            return UserApi.bad("EMPTY_COMMENT", "请填写评论");
        }
        int contentId = Store.intOf(c, "id");
        JsonObject row = new JsonObject();
        if (reply) {
            JsonObject to = null;
            for (JsonObject x : store.where(COMMENTS, "id", req.str("replyCommentId", ""))) {
                if (Store.intOf(x, "contentId") == contentId) {
                    to = x;
                }
            }
            if (to == null) {
                return UserApi.bad("COMMENT_NOT_EXIST", "评论不存在");
            }
            row.addProperty("replyCommentId", Store.intOf(to, "id"));
            row.addProperty("replyToUid", req.integer("replyToUid", Store.intOf(to, "uid")));
        }
        boolean first = store.where(COMMENTS, "contentId", String.valueOf(contentId)).stream()
                .noneMatch(x -> Store.intOf(x, "uid") == u.id);
        row.addProperty("id", store.nextId(COMMENTS));
        row.addProperty("contentId", contentId);
        row.addProperty("uid", u.id);
        row.addProperty("text", text);
        row.addProperty("ups", 0);
        row.addProperty("gmtCreated", System.currentTimeMillis());
        if (!reply && u.isLawerExpert == 1 && Store.intOf(c, "channelId") == CHANNEL_DAILY_LAW) {
            row.addProperty("lawyer", true);
        }
        store.table(COMMENTS).add(row);
        int credit = 0;
        if (first) {
            credit = COMMENT_CREDIT;
            UserApi.addPoints(store, u, credit, reply ? "回复评论" : "发表评论", OP_COMMENT, contentId);
        }
        JsonObject answer = Answers.ok();
        answer.addProperty("credit", credit);
        return answer;
    }

    static Object commentRemove(Req req, boolean lawyer) {
        User u = req.user();
        if (u == null) {
            return UserApi.notLoggedIn(true);
        }
        Store store = req.store;
        JsonObject row = null;
        for (JsonObject x : store.where(COMMENTS, "id", req.str("id", ""))) {
            if (!req.has("contentId") || Store.intOf(x, "contentId") == req.integer("contentId", 0)) {
                row = x;
            }
        }
        if (row == null || isLawyerComment(row) != lawyer) {
            return UserApi.bad("COMMENT_NOT_EXIST", "评论不存在");
        }
        if (Store.intOf(row, "uid") != u.id) {
            return UserApi.bad("NOT_OWN_COMMENT", "只能删除自己的评论");
        }
        store.table(COMMENTS).remove(row);
        return Answers.ok();
    }

    // ---- law library ----

    static Object categories(Req req) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : req.store.where(CATEGORIES, "parentId", String.valueOf(req.integer("parentId", 0)))) {
            if (!req.has("typeId") || Store.intOf(c, "typeId") == req.integer("typeId", 0)) {
                rows.add(c);
            }
        }
        Store.sortBy(rows, "priority");
        JsonArray out = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = c.deepCopy();
            o.addProperty("child", !req.store.where(CATEGORIES, "parentId", str(c, "catId")).isEmpty());
            out.add(o);
        }
        return Answers.ok(out);
    }

    // ---- quizzes and votes ----

    static List<JsonObject> questions(Store store, int contentId) {
        List<JsonObject> rows = store.where(QUESTIONS, "contentId", String.valueOf(contentId));
        Store.sortBy(rows, "id");
        return rows;
    }

    /** The caller's answer row of a question (tries, correct, data), or null. */
    static JsonObject answerOf(Store store, User u, int questionId) {
        return u == null ? null : UserApi.find(store, ANSWERS, "questionId", questionId, "uid", u.id);
    }

    static boolean done(JsonObject answer) {
        return answer != null && (answer.get("correct").getAsBoolean() || Store.intOf(answer, "tries") >= MAX_TRIES);
    }

    static Object questionPage(Req req) {
        Store store = req.store;
        User u = req.user();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject q : questions(store, req.integer("contentId", 0))) {
            int qid = Store.intOf(q, "id");
            JsonObject o = new JsonObject();
            o.addProperty("id", qid);
            o.addProperty("contentId", Store.intOf(q, "contentId"));
            o.addProperty("qtype", Store.intOf(q, "qtype"));
            o.addProperty("qpoints", Store.intOf(q, "qpoints"));
            o.addProperty("title", str(q, "title"));
            o.addProperty("gmtCreated", UserApi.longOf(q, "gmtCreated"));
            o.addProperty("gmtModified", UserApi.longOf(q, "gmtCreated"));
            if (done(answerOf(store, u, qid))) {
                o.addProperty("answer", str(q, "answer"));
            }
            JsonArray options = new JsonArray();
            JsonArray result = new JsonArray();
            int n = 0;
            for (JsonElement e : q.getAsJsonArray("options")) {
                JsonObject opt = e.getAsJsonObject();
                String priority = str(opt, "priority");
                JsonObject x = new JsonObject();
                x.addProperty("optionId", qid * 100 + (++n));
                x.addProperty("questionId", qid);
                x.addProperty("priority", priority);
                x.addProperty("content", str(opt, "content"));
                options.add(x);
                int votes = 0;
                for (JsonObject v : store.where(VOTES, "questionId", String.valueOf(qid))) {
                    if (priority.equals(str(v, "priority"))) {
                        votes++;
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("proiority", priority);
                r.addProperty("userCount", votes);
                result.add(r);
            }
            o.add("questionOptionList", options);
            o.add("result", result);
            out.add(o);
        }
        JsonObject page = Answers.page(out, req);
        page.addProperty("dir", req.str("dir", ""));
        return page;
    }

    static Object askState(Req req) {
        Store store = req.store;
        User u = req.user();
        boolean vote = "1".equals(req.text("isVote"));
        int tries = 0;
        boolean any = false;
        boolean allDone = true;
        for (JsonObject q : questions(store, req.integer("contentId", 0))) {
            boolean isVote = Store.intOf(q, "qtype") == 2;
            if (isVote != vote) {
                continue;
            }
            any = true;
            int qid = Store.intOf(q, "id");
            if (vote) {
                allDone &= u != null && UserApi.find(store, VOTES, "questionId", qid, "uid", u.id) != null;
            } else {
                JsonObject a = answerOf(store, u, qid);
                allDone &= done(a);
                tries = Math.max(tries, a == null ? 0 : Store.intOf(a, "tries"));
            }
        }
        boolean finished = any && allDone;
        JsonObject data = new JsonObject();
        data.addProperty("answerTimes", String.valueOf(tries));
        data.addProperty("tips", finished ? (vote ? "你已投票" : "已经答过了") : u == null ? "请先登录"
                : vote ? "还未投票" : "还有" + (MAX_TRIES - tries) + "次机会");
        JsonObject o = new JsonObject();
        o.addProperty("result", finished);
        o.add("data", data);
        return o;
    }

    /** "A,C" → the sorted set of letters. */
    static Set<String> letters(String s) {
        Set<String> out = new java.util.TreeSet<String>();
        if (s != null) {
            for (String p : s.split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim().toUpperCase(Locale.ROOT));
                }
            }
        }
        return out;
    }

    static Object submit(Req req) {
        User u = req.user();
        if (u == null) {
            return UserApi.refuse("NOT_LOGIN", "请先登录");
        }
        Store store = req.store;
        String data = req.text("data");
        int colon = data == null ? -1 : data.indexOf(':');
        if (colon <= 0) {
            return UserApi.refuse("INVALID_ANSWER", "还未做任何选择");
        }
        JsonObject q = null;
        for (JsonObject x : questions(store, req.integer("contentId", 0))) {
            if (str(x, "id").equals(data.substring(0, colon).trim()) && Store.intOf(x, "qtype") != 2) {
                q = x;
            }
        }
        if (q == null) {
            return UserApi.refuse("QUESTION_NOT_EXIST", "题目不存在");
        }
        int qid = Store.intOf(q, "id");
        JsonObject a = answerOf(store, u, qid);
        if (done(a)) {
            return UserApi.refuse("HAS_ANSWERED", "已经答过了");
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", store.nextId(ANSWERS));
            a.addProperty("questionId", qid);
            a.addProperty("contentId", Store.intOf(q, "contentId"));
            a.addProperty("uid", u.id);
            a.addProperty("tries", 0);
            a.addProperty("correct", false);
            store.table(ANSWERS).add(a);
        }
        boolean correct = letters(data.substring(colon + 1)).equals(letters(str(q, "answer")));
        a.addProperty("tries", Store.intOf(a, "tries") + 1);
        a.addProperty("correct", correct);
        a.addProperty("data", data.substring(colon + 1));
        a.addProperty("gmtCreated", System.currentTimeMillis());
        if (correct && Store.intOf(q, "qpoints") > 0) {
            UserApi.addPoints(store, u, Store.intOf(q, "qpoints"), "答题正确", OP_QUIZ, qid);
        }
        JsonObject d = new JsonObject();
        d.addProperty("answerTimes", Store.intOf(a, "tries"));
        d.addProperty("iscorrect", correct ? 1 : 0);
        d.addProperty("tips", correct ? "答对了" : done(a) ? "两次机会用完了" : "答错了，还有一次机会");
        JsonArray answer = new JsonArray();
        if (done(a)) {
            JsonObject x = new JsonObject();
            x.addProperty("id", qid);
            x.addProperty("answer", str(q, "answer"));
            answer.add(x);
        }
        d.add("answer", answer);
        return Answers.ok(d);
    }

    static Object vote(Req req) {
        User u = req.user();
        if (u == null) {
            return UserApi.refuse("NOT_LOGIN", "请先登录");
        }
        Store store = req.store;
        int qid = req.integer("questionId", 0);
        JsonObject q = null;
        for (JsonObject x : store.where(QUESTIONS, "id", String.valueOf(qid))) {
            if (Store.intOf(x, "qtype") == 2) {
                q = x;
            }
        }
        if (q == null) {
            return UserApi.refuse("QUESTION_NOT_EXIST", "投票不存在");
        }
        String priority = req.text("priority");
        boolean known = false;
        for (JsonElement e : q.getAsJsonArray("options")) {
            known |= e.getAsJsonObject().get("priority").getAsString().equals(priority);
        }
        if (!known) {
            return UserApi.refuse("INVALID_OPTION", "选项无效");
        }
        if (UserApi.find(store, VOTES, "questionId", qid, "uid", u.id) != null) {
            return UserApi.refuse("HAS_VOTED", "你已投票");
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", store.nextId(VOTES));
        v.addProperty("questionId", qid);
        v.addProperty("contentId", Store.intOf(q, "contentId"));
        v.addProperty("uid", u.id);
        v.addProperty("priority", priority);
        v.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(VOTES).add(v);
        return Answers.ok();
    }
}
