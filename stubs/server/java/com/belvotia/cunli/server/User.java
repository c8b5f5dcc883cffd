// Stand-in of the app's API server (stubs/server): an account in its in-memory store.
package com.belvotia.cunli.server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * One account. The number it registered with is its login name; after a change of mobile both
 * that and the new mobile log in. activation is false for accounts that someone else created
 * (seeded, or added by a village admin): RegisterLoginInActivity then sends the user through
 * NewRegisterLoginPhoneActivity (SMS check + own password) before the main screen.
 */
public final class User {
    public int id;
    /** The login name: the number the account registered with. */
    public String username;
    public String mobile;
    public String password;
    public String realname;
    /** 1 man, 0 woman, null unset (ProfileActivity). */
    public Integer gender;
    /** Epoch millis, null unset. */
    public Long birthday;
    public String userSignature;
    /** Absolute URLs (the app loads them as they come); the server's default until an upload. */
    public String userImg;
    public String bgImg;
    /** The home village (an area id of the last level). */
    public Integer areaId;
    /** Comma-separated area ids of where the user lives now (UPDATE liveAreaids). */
    public String liveAreaids;
    /** 1 villager, 2 village admin (its village is adminArea). */
    public int groupId = 1;
    public int careerId;
    public int score;
    public int inviteCount;
    public String invitedMobile;
    public int isLawerExpert;
    public boolean momPower;
    /** Comma-separated ids of the circles the user may post to (VillageMyFindActivity). */
    public String circlePower;
    public int isRecruit;
    public boolean activation = true;
    public boolean locked;
    /** Message switch "likes and comments" (MESSAGE_HAVE_SET): 0 on, 1 off. */
    public int msgIsClose;
    public long gmtCreated;
    /** Day (yyyyMMdd) of the last login that earned the daily credit. */
    public String lastCreditDay;
    public String huanxinPassword;

    public String huanxinUserName() {
        return "cunli" + id;
    }

    /**
     * The user as MYDETAIL answers it (UsergetBean, read flat). The app's getters use several
     * spellings for the same thing (getId/getUserid, getAreaName/getAreaname, getAreaids/getAreaIds,
     * getGroupId int / getGroupid String, getHuanxinUserName/getHuanxin_username,
     * getRealname/getTruename, getUsername/getMobile/getPhone), so each is given.
     */
    public JsonObject detail(Store store) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userid", id);
        o.addProperty("username", username);
        o.addProperty("mobile", mobile);
        o.addProperty("phone", mobile);
        o.addProperty("realname", realname);
        o.addProperty("truename", realname);
        if (gender != null) {
            o.addProperty("gender", gender);
        }
        if (birthday != null) {
            o.addProperty("birthday", birthday);
        }
        o.addProperty("userSignature", userSignature);
        o.addProperty("userImg", userImg);
        o.addProperty("bgImg", bgImg);
        if (areaId != null) {
            List<Store.Area> chain = store.areaChain(areaId);
            Store.Area village = store.area(areaId);
            String villageName = village == null ? null : village.name;
            String ids = Store.ids(chain);
            o.addProperty("areaId", areaId);
            o.addProperty("areaName", villageName);
            o.addProperty("areaname", villageName);
            o.addProperty("village", villageName);
            o.addProperty("areaids", ids);
            o.addProperty("areaIds", ids);
            o.addProperty("areaFullName", Store.names(chain));
            String[] levels = {"provinceId", "cityId", "countyId", "townId", "villageId"};
            for (int i = 0; i < chain.size() && i < levels.length; i++) {
                o.addProperty(levels[i], chain.get(i).id);
            }
        }
        if (liveAreaids != null) {
            o.addProperty("liveAreaids", liveAreaids);
            o.addProperty("liveAreaName", store.namesOf(liveAreaids));
        }
        o.addProperty("groupId", groupId);
        o.addProperty("groupid", String.valueOf(groupId));
        if (groupId == 2 && areaId != null) {
            JsonObject admin = new JsonObject();
            admin.addProperty("areaId", areaId);
            Store.Area village = store.area(areaId);
            admin.addProperty("areaName", village == null ? null : village.name);
            o.add("adminArea", admin);
        }
        o.addProperty("careerId", careerId);
        o.addProperty("score", score);
        o.addProperty("inviteCount", inviteCount);
        o.addProperty("isLawerExpert", isLawerExpert);
        o.addProperty("lawer", UserApi.isLawyer(store, this));
        o.addProperty("momPower", momPower);
        o.addProperty("circlePower", circlePower);
        o.addProperty("isRecruit", isRecruit);
        o.addProperty("activation", activation);
        o.addProperty("huanxinUserName", huanxinUserName());
        o.addProperty("huanxin_username", huanxinUserName());
        o.addProperty("gmtCreated", gmtCreated);
        return o;
    }
}
