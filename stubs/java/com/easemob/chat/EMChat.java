// Stand-in for the Easemob SDK's entry (com.easemob.chat.EMChat): only remembers that the app has
// finished its start-up (setAppInited).
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private volatile boolean appInited;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void setAppInited() {
        appInited = true;
    }

    public boolean isAppInited() {
        return appInited;
    }
}
