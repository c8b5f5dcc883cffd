// Stand-in for the Easemob (Huanxin) chat UI's video call screen
// (com.easemob.chatui.activity.VideoCallActivity). Like the voice call stand-in, it places no call:
// it names the callee (extra "username") and says that the video call cannot be made.
package com.easemob.chatui.activity;

public class VideoCallActivity extends VoiceCallActivity {

    @Override
    protected String callKind() {
        return "视频通话";
    }
}
