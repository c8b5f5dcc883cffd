// Stand-in of the app's API server (stubs/server): chat groups and the chat user card (Rong IM side).
package com.belvotia.cunli.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The chat endpoints (HttpUrl constant → path). The Rong IM ids are the app's user ids and group
 * ids. A group is a row of {@link #GROUPS}: {id, groupName, original, areaId (village groups),
 * ownerUid (made groups), gmtCreated}. Every village has one original group (seeded, or made the
 * first time one of its users lists their groups) whose members are the village's users; a
 * village user leaves it only when removed by the village admin (a row of {@link #MEMBERS} with
 * left true) and anyone else is in it only when added (a row with left false). A group made with
 * CREATEGROUP has its maker as owner and admin and holds the members of its rows. Admin: the owner
 * of a made group; the village admins (groupId 2) of a village group. Mute switches are rows
 * {groupId, uid} of {@link #MUTES}.
 * <p>
 * Group answers are GroupModelBean / GroupListBean {resultInfo:{resultCode, resultMsg}, data,
 * total}: resultCode "0" success; "4001" not logged in, "4002" bad fields, "4003" not allowed,
 * "4004" no such group or the caller is not in it (UserMessageActivity then drops the
 * conversation).
 * <ul>
 * <li>GETNAMEANDIMG /api/user/queryImgName.do: t, uid. ForWorkDetailBean {code 200, data:{realname,
 *   userImg}} (code 404 when there is no such user).</li>
 * <li>GETGROUPLIST /api/group/groupList.do: t. data:[{groupId, groupName, villageName, chatHeads,
 *   village (the village group), admin, userId (owner), joinTime}] of the caller's groups, total.</li>
 * <li>GETGROUPINFO /api/group/groupInfo.do: t, groupId. data {groupId, groupName, original,
 *   userCount, mute (the caller's switch), admin (the caller), userList:[{userId, userName,
 *   chatHeads, admin}]}.</li>
 * <li>GETGROUPMEMBER /api/group/userList.do: t, groupId, type (2 members, 1 users who can be
 *   added), searchName (part of the name or mobile), filterSelf (1: leave the caller out), page
 *   (from 1) and limit (all when page is absent). data:[{userId, userName, chatHeads, gender (1
 *   man, 2 woman, 0 unknown), admin, villageName, village, joinTime}], total (of the whole list).</li>
 * <li>CREATEGROUP /api/group/create.do: t, groupName. GroupModelBean with the new group.
 *   REGGROUPNAME /api/group/update.do: t, groupId, groupName (admin, not a village group).</li>
 * <li>JOINGROUP /api/group/join.do: t, groupId, userIds (comma list; admin). QUITGROUP
 *   /api/group/quit.do: t, groupId, userIds: the caller alone leaves (not a village group, not the
 *   owner); others are removed by an admin. OVERGROUP /api/group/dismiss.do: t, groupId (admin,
 *   not a village group): its members and switches go and the group is marked dismissed (its id
 *   is not given again, since Rong conversations name it). GROUPMESSAGEUNTIP
 *   /api/group/mute.do: t, groupId, type (1 mute, 2 not). These answer GroupListBean without
 *   data, total = the member count after the change.</li>
 * </ul>
 * REPORT_SAVE (reporting a group, mtype 1) is TalkApi's.
 */
final class ChatApi {

    /** Chat groups (seeded village groups and one made group; more made at run time). */
    static final String GROUPS = "chatGroups";
    /** {groupId, uid, left, joinTime}: who was added to or taken out of a group. */
    static final String MEMBERS = "chatGroupMembers";
    /** {groupId, uid}: members who muted the group. */
    static final String MUTES = "chatGroupMutes";

    private ChatApi() {
    }

    static void register(StubServer s) {
        s.route("/api/user/queryImgName.do", ChatApi::nameAndImg);
        s.route("/api/group/groupList.do", ChatApi::groupList);
        s.route("/api/group/groupInfo.do", ChatApi::groupInfo);
        s.route("/api/group/userList.do", ChatApi::userList);
        s.route("/api/group/create.do", ChatApi::create);
        s.route("/api/group/update.do", ChatApi::rename);
        s.route("/api/group/join.do", ChatApi::join);
        s.route("/api/group/quit.do", ChatApi::quit);
        s.route("/api/group/dismiss.do", ChatApi::dismiss);
        s.route("/api/group/mute.do", ChatApi::mute);
    }

    // ---- answers ----

    static JsonObject answer(String code, String msg) {
        JsonObject info = new JsonObject();
        info.addProperty("resultCode", code);
        info.addProperty("resultMsg", msg);
        JsonObject o = new JsonObject();
        o.add("resultInfo", info);
        return o;
    }

    static JsonObject ok() {
        return answer("0", "成功");
    }

    static JsonObject notLoggedIn() {
        return answer("4001", "请先登录");
    }

    static JsonObject noGroup() {
        return answer("4004", "群组不存在或你已不在群中");
    }

    static JsonObject notAllowed(String msg) {
        return answer("4003", msg);
    }

    // ---- groups ----

    /** The group with this id, or null (none, or dismissed). */
    static JsonObject group(Store store, int id) {
        JsonObject g = TalkApi.row(store, GROUPS, id);
        return g == null || TalkApi.flag(g, "dismissed") ? null : g;
    }

    static boolean original(JsonObject g) {
        return TalkApi.flag(g, "original");
    }

    /** The village's group, made when it has none yet. */
    static JsonObject villageGroup(Store store, int areaId) {
        for (JsonObject g : store.where(GROUPS, "areaId", String.valueOf(areaId))) {
            if (original(g)) {
                return g;
            }
        }
        Store.Area a = store.area(areaId);
        JsonObject g = new JsonObject();
        g.addProperty("id", store.nextId(GROUPS));
        g.addProperty("groupName", (a == null ? "" : a.name) + "村民群");
        g.addProperty("original", true);
        g.addProperty("areaId", areaId);
        g.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(GROUPS).add(g);
        return g;
    }

    static JsonObject memberRow(Store store, JsonObject g, int uid) {
        return UserApi.find(store, MEMBERS, "groupId", Store.intOf(g, "id"), "uid", uid);
    }

    static boolean isMember(Store store, JsonObject g, User u) {
        JsonObject row = memberRow(store, g, u.id);
        if (row != null) {
            return !TalkApi.flag(row, "left");
        }
        return original(g) && u.areaId != null && u.areaId == Store.intOf(g, "areaId");
    }

    static boolean isAdmin(JsonObject g, User u) {
        if (original(g)) {
            Integer village = VillageApi.adminVillage(u);
            return village != null && village == Store.intOf(g, "areaId");
        }
        return Store.intOf(g, "ownerUid") == u.id;
    }

    /** The members: admins first, then by the time they joined. */
    static List<User> members(final Store store, final JsonObject g) {
        List<User> out = new ArrayList<User>();
        for (User u : store.users()) {
            if (isMember(store, g, u)) {
                out.add(u);
            }
        }
        Collections.sort(out, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                int c = Boolean.compare(isAdmin(g, b), isAdmin(g, a));
                if (c == 0) {
                    c = Long.compare(joinTime(store, g, a), joinTime(store, g, b));
                }
                return c != 0 ? c : Integer.compare(a.id, b.id);
            }
        });
        return out;
    }

    static long joinTime(Store store, JsonObject g, User u) {
        JsonObject row = memberRow(store, g, u.id);
        if (row != null && row.has("joinTime")) {
            return UserApi.longOf(row, "joinTime");
        }
        return Math.max(u.gmtCreated, UserApi.longOf(g, "gmtCreated"));
    }

    static void setMember(Store store, JsonObject g, int uid, boolean in) {
        JsonObject row = memberRow(store, g, uid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("groupId", Store.intOf(g, "id"));
            row.addProperty("uid", uid);
            store.table(MEMBERS).add(row);
        }
        row.addProperty("left", !in);
        if (in) {
            row.addProperty("joinTime", System.currentTimeMillis());
        } else {
            store.table(MUTES).remove(UserApi.find(store, MUTES, "groupId", Store.intOf(g, "id"), "uid", uid));
        }
    }

    static boolean muted(Store store, JsonObject g, User u) {
        return UserApi.find(store, MUTES, "groupId", Store.intOf(g, "id"), "uid", u.id) != null;
    }

    static String villageName(Store store, Integer areaId) {
        Store.Area a = areaId == null ? null : store.area(areaId);
        return a == null ? null : a.name;
    }

    static String userName(User u) {
        return u.realname != null && !u.realname.trim().isEmpty() ? u.realname : u.mobile;
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    /** The comma-separated ids of the request's userIds. */
    static Set<Integer> ids(Req req) {
        Set<Integer> out = new LinkedHashSet<Integer>();
        String s = req.text("userIds");
        if (s != null) {
            for (String p : s.split(",")) {
                try {
                    out.add(Integer.parseInt(p.trim()));
                } catch (NumberFormatException ignored) {
                    // not an id
                }
            }
        }
        return out;
    }

    /** GroupModelBean data of a group as the caller sees it. */
    static JsonObject detail(Store store, JsonObject g, User me) {
        List<User> members = members(store, g);
        JsonArray users = new JsonArray();
        for (User u : members) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("userName", userName(u));
            o.addProperty("chatHeads", u.userImg);
            o.addProperty("admin", isAdmin(g, u));
            users.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("groupId", Store.intOf(g, "id"));
        d.addProperty("groupName", TalkApi.str(g, "groupName"));
        d.addProperty("original", original(g));
        d.addProperty("userCount", members.size());
        d.addProperty("mute", muted(store, g, me));
        d.addProperty("admin", isAdmin(g, me));
        d.add("userList", users);
        return d;
    }

    // ---- handlers ----

    static Object nameAndImg(Req req) {
        User u = req.store.user(req.integer("uid", 0));
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("code", 404);
            o.addProperty("msg", "用户不存在");
            return o;
        }
        JsonObject d = new JsonObject();
        d.addProperty("realname", u.realname);
        d.addProperty("userImg", u.userImg);
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.add("data", d);
        return o;
    }

    static Object groupList(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        Store store = req.store;
        if (me.areaId != null) {
            villageGroup(store, me.areaId);
        }
        JsonArray data = new JsonArray();
        for (JsonObject g : new ArrayList<JsonObject>(store.table(GROUPS))) {
            if (TalkApi.flag(g, "dismissed") || !isMember(store, g, me)) {
                continue;
            }
            User owner = store.user(Store.intOf(g, "ownerUid"));
            JsonObject o = new JsonObject();
            o.addProperty("groupId", Store.intOf(g, "id"));
            o.addProperty("groupName", TalkApi.str(g, "groupName"));
            o.addProperty("villageName", villageName(store, original(g) ? Integer.valueOf(Store.intOf(g, "areaId"))
                    : owner == null ? null : owner.areaId));
            o.addProperty("chatHeads", TalkApi.str(g, "chatHeads"));
            o.addProperty("village", original(g));
            o.addProperty("admin", isAdmin(g, me));
            o.addProperty("userId", owner == null ? 0 : owner.id);
            o.addProperty("joinTime", day(joinTime(store, g, me)));
            data.add(o);
        }
        JsonObject o = ok();
        o.add("data", data);
        o.addProperty("total", data.size());
        return o;
    }

    static Object groupInfo(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject g = group(req.store, req.integer("groupId", 0));
        if (g == null || !isMember(req.store, g, me)) {
            return noGroup();
        }
        JsonObject o = ok();
        o.add("data", detail(req.store, g, me));
        return o;
    }

    static Object userList(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        Store store = req.store;
        JsonObject g = group(store, req.integer("groupId", 0));
        if (g == null || !isMember(store, g, me)) {
            return noGroup();
        }
        boolean candidates = req.integer("type", 2) == 1;
        String search = req.text("searchName");
        List<User> users;
        if (candidates) {
            users = new ArrayList<User>();
            for (User u : store.users()) {
                if (!u.locked && !isMember(store, g, u)) {
                    users.add(u);
                }
            }
        } else {
            users = members(store, g);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (User u : users) {
            if (u.id == me.id && req.integer("filterSelf", 0) == 1) {
                continue;
            }
            if (search != null && !(userName(u).contains(search) || (u.mobile != null && u.mobile.contains(search)))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("userName", userName(u));
            o.addProperty("chatHeads", u.userImg);
            o.addProperty("gender", u.gender == null ? 0 : u.gender == 1 ? 1 : 2);
            o.addProperty("admin", isAdmin(g, u));
            o.addProperty("villageName", villageName(store, u.areaId));
            o.addProperty("village", false);
            if (!candidates) {
                o.addProperty("joinTime", day(joinTime(store, g, u)));
            }
            rows.add(o);
        }
        JsonArray data = new JsonArray();
        int limit = Math.max(1, req.integer("limit", 10));
        int page = req.integer("page", 0);
        int from = page > 0 ? (page - 1) * limit : 0;
        int to = page > 0 ? Math.min(rows.size(), from + limit) : rows.size();
        for (int i = from; i < to; i++) {
            data.add(rows.get(i));
        }
        JsonObject o = ok();
        o.add("data", data);
        o.addProperty("total", rows.size());
        return o;
    }

    static Object create(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        String name = req.text("groupName");
        if (name == null) {
            return answer("4002", "请输入群名称");
        }
        Store store = req.store;
        JsonObject g = new JsonObject();
        g.addProperty("id", store.nextId(GROUPS));
        g.addProperty("groupName", name);
        g.addProperty("original", false);
        g.addProperty("ownerUid", me.id);
        g.addProperty("gmtCreated", System.currentTimeMillis());
        store.table(GROUPS).add(g);
        setMember(store, g, me.id, true);
        JsonObject o = ok();
        o.add("data", detail(store, g, me));
        return o;
    }

    static Object rename(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject g = group(req.store, req.integer("groupId", 0));
        if (g == null || !isMember(req.store, g, me)) {
            return noGroup();
        }
        if (!isAdmin(g, me) || original(g)) {
            return notAllowed("没有修改群名称的权限");
        }
        String name = req.text("groupName");
        if (name == null) {
            return answer("4002", "请输入群名称");
        }
        g.addProperty("groupName", name);
        JsonObject o = ok();
        o.add("data", detail(req.store, g, me));
        return o;
    }

    static Object join(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        Store store = req.store;
        JsonObject g = group(store, req.integer("groupId", 0));
        if (g == null || !isMember(store, g, me)) {
            return noGroup();
        }
        if (!isAdmin(g, me)) {
            return notAllowed("只有群管理员可以添加成员");
        }
        Set<Integer> ids = ids(req);
        if (ids.isEmpty()) {
            return answer("4002", "请选择成员");
        }
        for (int id : ids) {
            User u = store.user(id);
            if (u != null && !isMember(store, g, u)) {
                setMember(store, g, id, true);
            }
        }
        return changed(store, g);
    }

    static Object quit(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        Store store = req.store;
        JsonObject g = group(store, req.integer("groupId", 0));
        if (g == null || !isMember(store, g, me)) {
            return noGroup();
        }
        Set<Integer> ids = ids(req);
        if (ids.isEmpty()) {
            return answer("4002", "请选择成员");
        }
        if (ids.contains(me.id)) {
            if (ids.size() > 1) {
                return answer("4002", "不能同时移除自己和他人");
            }
            if (original(g)) {
                return notAllowed("村民群不能退出");
            }
            if (isAdmin(g, me)) {
                return notAllowed("群主不能退出，请解散群聊");
            }
        } else if (!isAdmin(g, me)) {
            return notAllowed("只有群管理员可以移除成员");
        }
        for (int id : ids) {
            User u = store.user(id);
            if (u != null && isMember(store, g, u)) {
                if (id != me.id && isAdmin(g, u)) {
                    return notAllowed("不能移除管理员");
                }
            }
        }
        for (int id : ids) {
            User u = store.user(id);
            if (u != null && isMember(store, g, u)) {
                setMember(store, g, id, false);
            }
        }
        return changed(store, g);
    }

    static Object dismiss(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        Store store = req.store;
        JsonObject g = group(store, req.integer("groupId", 0));
        if (g == null || !isMember(store, g, me)) {
            return noGroup();
        }
        if (!isAdmin(g, me) || original(g)) {
            return notAllowed("没有解散群聊的权限");
        }
        String id = String.valueOf(Store.intOf(g, "id"));
        store.table(MEMBERS).removeAll(store.where(MEMBERS, "groupId", id));
        store.table(MUTES).removeAll(store.where(MUTES, "groupId", id));
        g.addProperty("dismissed", true);
        JsonObject o = ok();
        o.addProperty("total", 0);
        return o;
    }

    static Object mute(Req req) {
        User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        Store store = req.store;
        JsonObject g = group(store, req.integer("groupId", 0));
        if (g == null || !isMember(store, g, me)) {
            return noGroup();
        }
        int type = req.integer("type", 0);
        if (type != 1 && type != 2) {
            return answer("4002", "type 应为 1 或 2");
        }
        JsonObject row = UserApi.find(store, MUTES, "groupId", Store.intOf(g, "id"), "uid", me.id);
        if (type == 1 && row == null) {
            row = new JsonObject();
            row.addProperty("groupId", Store.intOf(g, "id"));
            row.addProperty("uid", me.id);
            store.table(MUTES).add(row);
        } else if (type == 2 && row != null) {
            store.table(MUTES).remove(row);
        }
        return changed(store, g);
    }

    static JsonObject changed(Store store, JsonObject g) {
        JsonObject o = ok();
        o.addProperty("total", members(store, g).size());
        return o;
    }
}
