/*
 * Caches one user profile in a static field and keeps a JSON copy in preferences under the key
 * "profile". setUserinfo writes both copies, and getUserinfo reads storage only while the field is
 * null.
 */
package com.belvotia.cunli.util;

import android.content.Context;

import com.belvotia.cunli.bean.ProfileResponseBean;

/**
 * Description:TODO(常量保存类)
 * <p>
 */
public class Constants {
    private static ProfileResponseBean.Profile userinfo;

    /**
     * 获取实体
     *
     * @param context
     * @return
     */
    public static ProfileResponseBean.Profile getUserinfo(Context context) {
        // If parsing yields null, the field stays null and the next call reads storage again.
        if (userinfo == null) {
            String json = PreferencesUtils.getString(context, "profile");
            userinfo = JsonUtil.fromJsonString(json, ProfileResponseBean.Profile.class);
        }
        return userinfo;
    }

    /**
     * 保存实体到sp
     *
     * @param context
     * @param userinfo
     */
    public static void setUserinfo(Context context, ProfileResponseBean.Profile userinfo) {
        Constants.userinfo = userinfo;
        PreferencesUtils.putString(context, "profile", JsonUtil.toJsonString(userinfo));
    }

}
