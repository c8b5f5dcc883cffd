// Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage): title, text, the
// custom field and the extra key/value pairs of one push.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra;
}
