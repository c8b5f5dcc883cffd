// Stand-in for the Umeng share SDK (4.x) share service
// (com.umeng.socialize.controller.UMSocialService). Nothing is posted to any platform: openShare
// shows a panel of the configured platforms and reports to the listeners as the real panel would,
// code 200 for the platform picked, 40000 when the user cancels.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Umeng 4.x service, which posts the content to the picked platform, this stub uses
 * shareContent only in the panel title; picking a platform reports code 200 without any post, and
 * each listener gets onStart directly before onComplete rather than when a post begins.
 */
public class UMSocialService {
    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final List<UMediaObject> shareMedia = new ArrayList<>();
    private String shareContent;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    /** Adds the media (an image, or one platform's content) to what is shared. */
    public void setShareMedia(UMediaObject media) {
        if (media != null) {
            shareMedia.add(media);
        }
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        config.registerListener(listener);
        final List<SHARE_MEDIA> platforms = config.getPlatforms();
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).getLabel();
        }
        final SocializeEntity entity = new SocializeEntity(descriptor);
        final boolean[] answered = new boolean[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(shareContent == null ? "分享到" : "分享到: " + shareContent);
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                answered[0] = true;
                report(platforms.get(which), 200, entity);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                answered[0] = true;
                report(null, 40000, entity);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!answered[0]) {
                    answered[0] = true;
                    report(null, 40000, entity);
                }
            }
        });
        builder.show();
    }

    private void report(SHARE_MEDIA media, int code, SocializeEntity entity) {
        for (SocializeListeners.SnsPostListener l : config.getListeners()) {
            l.onStart();
            l.onComplete(media, code, entity);
        }
    }
}
