// Stand-in for the Umeng share SDK's media type (com.umeng.socialize.media.UMediaObject): anything
// that can be handed to a share service.
package com.umeng.socialize.media;

public interface UMediaObject {
}
