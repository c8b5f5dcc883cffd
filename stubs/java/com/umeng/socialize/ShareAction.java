// Stand-in for the Umeng share SDK (6.x) share request (com.umeng.socialize.ShareAction). Nothing
// is posted to the platform: share() shows a confirmation dialog naming the platform and the link,
// and reports to the callback as the platform's own screen would: onStart, then onResult when the
// user confirms or onCancel when the user backs out.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Where the Umeng SDK's share() opens the chosen platform's app to post the content, this stub
 * only shows a dialog of the UMWeb's title, description and URL, and reports a confirm as success,
 * so no content ever reaches a platform.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (platform == null) {
            if (callback != null) {
                callback.onError(null, new IllegalStateException("no platform set"));
            }
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        final boolean[] answered = new boolean[1];
        StringBuilder message = new StringBuilder();
        if (web != null) {
            if (web.getTitle() != null) {
                message.append(web.getTitle()).append('\n');
            }
            if (web.getDescription() != null) {
                message.append(web.getDescription()).append('\n');
            }
            if (web.getUrl() != null) {
                message.append(web.getUrl());
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到" + platform.getLabel())
                .setMessage(message.toString())
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered[0] = true;
                        if (callback != null) {
                            callback.onResult(platform);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered[0] = true;
                        if (callback != null) {
                            callback.onCancel(platform);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!answered[0]) {
                            answered[0] = true;
                            if (callback != null) {
                                callback.onCancel(platform);
                            }
                        }
                    }
                })
                .show();
    }
}
