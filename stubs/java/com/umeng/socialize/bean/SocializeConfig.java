// Stand-in for the Umeng share SDK (4.x) panel settings (com.umeng.socialize.bean.SocializeConfig):
// which platforms the share panel offers, and the result listeners registered with it.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<>(Arrays.asList(SHARE_MEDIA.values()));
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();

    public void setPlatforms(SHARE_MEDIA... medias) {
        platforms.clear();
        platforms.addAll(Arrays.asList(medias));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<>(platforms);
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<SocializeListeners.SnsPostListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    public void cleanListeners() {
        listeners.clear();
    }
}
