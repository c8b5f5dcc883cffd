// Stand-in for the Umeng share SDK (4.x) entity reported with a share result
// (com.umeng.socialize.bean.SocializeEntity): names the share service the result belongs to.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
