package com.belvotia.cunli.ui.base;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Base of the settings screen: checks for a newer version of the app through the Umeng update
 * service.
 */
public class CheckUpdateActivity2 extends BaseFrangmentActivity {

    /**
     * Checks now. A newer version is offered in the update dialog; otherwise the user is told the
     * app is up to date (or that the check timed out), unless the check is silent.
     */
    protected void checkNewVersion(final boolean silent) {
        // Allows the check on mobile data as well as Wi-Fi. With the automatic popup off, only the
        // listener below decides what the user sees.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // The answer arrives after the request, so a screen that is already closing gets
                // no dialog or toast.
                if (isFinishing()) {
                    return;
                }
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(CheckUpdateActivity2.this, updateInfo);
                        break;
                    case 1: // has no update
                        if (!silent) {
                            Toast.makeText(CheckUpdateActivity2.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3: // time out
                        if (!silent) {
                            Toast.makeText(CheckUpdateActivity2.this, "超时", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Any other status shows nothing, even when the check is not silent.
                    default:
                        break;
                }
            }
        });
        // Runs after the settings and listener above, so they apply to this check.
        UmengUpdateAgent.forceUpdate(this);
    }
}
