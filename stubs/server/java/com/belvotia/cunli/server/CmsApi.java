// Stand-in of the app's API server (stubs/server): the /api/cms/ endpoints (ads and banners).
package com.belvotia.cunli.server;

import java.util.List;

import com.google.gson.JsonObject;

/**
 * <ul>
 * <li>SHOPDETIAL /api/cms/advertising/list.do: adspaceId (10 start screen, 11 study banner,
 *   8 village-talk banner, 7 mall banner). DetialBean / NewAdvertisement
 *   {result, data:[{id, adspaceId, name, img, link, targetType, targetId, sort}]}, by sort.</li>
 * </ul>
 */
final class CmsApi {

    private CmsApi() {
    }

    static void register(StubServer s) {
        s.route("/api/cms/advertising/list.do", CmsApi::advertisingList);
    }

    static Object advertisingList(Req req) {
        List<JsonObject> ads = req.store.where("ads", "adspaceId", String.valueOf(req.integer("adspaceId", -1)));
        Store.sortBy(ads, "sort");
        return Answers.ok(Answers.array(ads));
    }
}
