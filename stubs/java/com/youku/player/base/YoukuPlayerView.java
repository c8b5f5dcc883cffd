// Stand-in for the Youku player SDK's view (com.youku.player.base.YoukuPlayerView). initialize()
// hands the activity its player at once; the view shows a line naming the video being played,
// since Youku's stream cannot be reached.
package com.youku.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YoukuPlayerView extends FrameLayout {
    private final TextView label;

    public YoukuPlayerView(Context context) {
        this(context, null);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(YoukuBasePlayerActivity activity) {
        activity.onInitializationSuccess(new YoukuPlayer(this));
    }

    void showVideo(String vid) {
        label.setText("优酷视频 " + (vid == null ? "" : vid) + "（无法连接优酷，不能播放）");
    }
}
