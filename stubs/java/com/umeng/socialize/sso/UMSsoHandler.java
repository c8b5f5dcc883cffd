// Stand-in for the Umeng share SDK (4.x) platform handler base (com.umeng.socialize.sso.UMSsoHandler):
// holds a platform's app id/key and target URL; addToSocialSDK registers it. No platform SDK is
// contacted.
package com.umeng.socialize.sso;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMSsoHandler {
    private static final List<UMSsoHandler> REGISTERED = new ArrayList<>();

    protected final Context context;
    protected final String appId;
    protected final String appKey;
    private String targetUrl;

    public UMSsoHandler(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void addToSocialSDK() {
        synchronized (REGISTERED) {
            REGISTERED.add(this);
        }
    }
}
