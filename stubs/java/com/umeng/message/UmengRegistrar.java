// Stand-in for the Umeng push SDK's registration (com.umeng.message.UmengRegistrar). The device is
// never registered with a push server, so its device token is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        // Always empty in this stub, where the Umeng SDK gives the device token once the device is
        // registered.
        return "";
    }
}
