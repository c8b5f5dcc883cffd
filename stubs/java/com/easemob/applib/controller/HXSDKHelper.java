// Stand-in for the Easemob demo library's SDK helper (com.easemob.applib.controller.HXSDKHelper):
// answers whether groups, contacts and the blacklist are in step with the server. With no server,
// groups are in step once loaded, contacts and blacklist once the user is logged in.
package com.easemob.applib.controller;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

public class HXSDKHelper {
    private static final HXSDKHelper INSTANCE = new HXSDKHelper();

    public static HXSDKHelper getInstance() {
        return INSTANCE;
    }

    public boolean isGroupsSyncedWithServer() {
        return EMGroupManager.getInstance().isGroupsLoaded();
    }

    public boolean isContactsSyncedWithServer() {
        return EMChatManager.getInstance().isConnected();
    }

    public boolean isBlackListSyncedWithServer() {
        return EMChatManager.getInstance().isConnected();
    }

    /** Starts taking events: marks the app as initialised. */
    public void notifyForRecevingEvents() {
        EMChat.getInstance().setAppInited();
    }
}
