// Stand-in for the Umeng update SDK's listener (com.umeng.update.UmengUpdateListener). Status 0: an
// update exists, 1: no update, 3: time-out.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
