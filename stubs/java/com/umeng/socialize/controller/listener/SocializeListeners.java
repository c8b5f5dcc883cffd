// Stand-in for the Umeng share SDK (4.x) listener holder
// (com.umeng.socialize.controller.listener.SocializeListeners).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    /** Result of a share: stCode 200 is success, 40000 is cancelled by the user. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity entity);
    }
}
