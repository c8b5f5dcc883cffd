// Stand-in for the Youku player SDK's base screen (com.youku.player.base.YoukuBasePlayerActivity).
// The Youku service is not reachable here; the screen hosts a YoukuPlayerView that shows which
// video would play. goFullScreen() hides the status bar and tells the subclass.
package com.youku.player.base;

import android.app.Activity;
import android.view.WindowManager;

public abstract class YoukuBasePlayerActivity extends Activity {

    /** Called once the player view has its player. */
    public abstract void onInitializationSuccess(YoukuPlayer player);

    public abstract void onFullscreenListener();

    public abstract void onSmallscreenListener();

    public abstract void setPadHorizontalLayout();

    /** The SDK attaches its control plugins here; the stand-in player has no plugins. */
    public void addPlugins() {
    }

    public void goFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onFullscreenListener();
    }

    public void goSmallScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onSmallscreenListener();
    }
}
