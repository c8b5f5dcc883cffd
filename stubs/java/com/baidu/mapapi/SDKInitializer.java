// Stand-in for the Baidu map SDK's start-up (com.baidu.mapapi.SDKInitializer): the stand-in map
// and location classes need no initialisation.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
