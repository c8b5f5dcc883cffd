/*
 * Three unread-message counters, each wrapped in its own inner class that holds a single int
 * count.
 */
package com.belvotia.cunli.bean;

public class VillMessageBean {

    //所有未读消息
    public Nallm totalsMsg;
    public class Nallm{
        public int count;
    }

    //新民上传
    public Nvm newVillagerMsg;
    public class Nvm{
        public int count;
    }

    //待上评村民提问
    public Nnom noticeMsg;
    public class Nnom{
        public int count;
    }

}
