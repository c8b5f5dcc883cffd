/*
 * Holds one village page: names, counts, picture and tag strings, the introduction, leaders,
 * visitors and the viewer's follow status. The class and all three nested types implement
 * Serializable, so the whole object graph can go through Java serialization. followerStatus is the
 * only field with a setter.
 */
package com.belvotia.cunli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A village page: names, counts, pictures, tags, introduction, leaders and visitors.
 */
public class VgDetailBean implements Serializable {
    /**
     * With no serialVersionUID declared, Java derives one from the class structure, so adding or
     * removing a field changes it and earlier serialized copies no longer read back.
     */
    private String cunName;
    private String townName;
    private int praiseCount;
    private int visiterCount;
    private int fansCount;
    private int villagerCount;
    /**
     * pics, bgImg and tags are each a single String rather than a list.
     */
    private String pics;
    private String bgImg;
    private int areaId;
    /**
     * Reaching a visitor's image takes two hops, VisitorsBean to User to userImg, and either
     * object can be null.
     */
    private List<VisitorsBean> visitors;
    private String tags;
    private String introduce;
    private List<Leaders> leaders;
    /**
     * An int, so it reads 0 when unset; setFollowerStatus is this class's only setter.
     */
    private int followerStatus;

    public String getCunName() {
        return cunName;
    }

    public String getTownName() {
        return townName;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getVisiterCount() {
        return visiterCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getVillagerCount() {
        return villagerCount;
    }

    public String getPics() {
        return pics;
    }

    public String getBgImg() {
        return bgImg;
    }

    public int getAreaId() {
        return areaId;
    }

    public List<VisitorsBean> getVisitors() {
        return visitors;
    }

    public String getTags() {
        return tags;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<Leaders> getLeaders() {
        return leaders;
    }

    public int getFollowerStatus() {
        return followerStatus;
    }

    public void setFollowerStatus(int followerStatus) {
        this.followerStatus = followerStatus;
    }

    /**
     * Must stay Serializable because a List of it sits inside a Serializable class; otherwise
     * writing a VgDetailBean with leaders throws NotSerializableException.
     */
    public static class Leaders implements Serializable {
        private int uid;
        private String leaderName;
        private String position;
        private String photo;
        private int id;

        public int getUid() {
            return uid;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public String getPosition() {
            return position;
        }

        public String getPhoto() {
            return photo;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Holds only userImg; it is reached through VisitorsBean.getUser.
     */
    public static class User implements Serializable {
        private String userImg;

        public String getUserImg() {
            return userImg;
        }
    }

    public static class VisitorsBean implements Serializable {
        private User user;

        public User getUser() {
            return user;
        }
    }
}
