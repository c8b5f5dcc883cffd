// Stand-in of the app's API server (stubs/server): the /api/core/ endpoints (areas, message switches).
package com.belvotia.cunli.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * <ul>
 * <li>AREA /api/core/area/list.do: parentId (0 = provinces). A bare JSON array of ProvinceBean
 *   {areaId, parentId, areaName, child (has children), parentArr, childArr, priority, isOpen}.</li>
 * <li>MESSAGE_HAVE_SET /api/core/sysmessage/getMsgSwitch.do: t. IsZanBean
 *   {result, data:{msgSwitchList:[{catId, isClose}]}} (isClose 0: likes/comments notify).</li>
 * </ul>
 */
final class CoreApi {

    /** The one switch the app shows: notices of likes and comments. */
    static final int SWITCH_LIKES_COMMENTS = 1;

    private CoreApi() {
    }

    static void register(StubServer s) {
        s.route("/api/core/area/list.do", CoreApi::areaList);
        s.route("/api/core/sysmessage/getMsgSwitch.do", CoreApi::msgSwitch);
    }

    static Object areaList(Req req) {
        Store store = req.store;
        JsonArray out = new JsonArray();
        for (Store.Area a : store.children(req.integer("parentId", 0))) {
            out.add(area(store, a));
        }
        return out;
    }

    static JsonObject area(Store store, Store.Area a) {
        JsonObject o = new JsonObject();
        o.addProperty("areaId", a.id);
        o.addProperty("parentId", a.parentId);
        o.addProperty("areaName", a.name);
        o.addProperty("child", !a.children.isEmpty());
        List<Store.Area> chain = store.areaChain(a.id);
        String parents = Store.ids(chain.subList(0, chain.size() - 1));
        o.addProperty("parentArr", parents.isEmpty() ? "0" : "0," + parents);
        o.addProperty("childArr", Store.ids(store.children(a.id)));
        o.addProperty("priority", a.priority);
        o.addProperty("isOpen", true);
        return o;
    }

    static Object msgSwitch(Req req) {
        User u = req.user();
        if (u == null) {
            return Answers.notLoggedIn(false);
        }
        JsonObject sw = new JsonObject();
        sw.addProperty("catId", SWITCH_LIKES_COMMENTS);
        sw.addProperty("isClose", u.msgIsClose);
        JsonArray list = new JsonArray();
        list.add(sw);
        JsonObject data = new JsonObject();
        data.add("msgSwitchList", list);
        return Answers.ok(data);
    }
}
