// Stand-in for the Youku player SDK's player (com.youku.player.base.YoukuPlayer): playVideo shows
// the video id in its view; the Youku stream is not reachable here.
package com.youku.player.base;

public class YoukuPlayer {
    private final YoukuPlayerView view;
    private String vid;

    YoukuPlayer(YoukuPlayerView view) {
        this.view = view;
    }

    public void playVideo(String vid) {
        this.vid = vid;
        view.showVideo(vid);
    }

    public String getVid() {
        return vid;
    }
}
