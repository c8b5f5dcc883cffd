// Stand-in for the Umeng share SDK (4.x) content of one platform (com.umeng.socialize.media.QQShareContent).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
