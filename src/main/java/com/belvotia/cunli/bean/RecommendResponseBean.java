/*
 * Wraps a Studylist under studylist, which holds three separate lists of FlfgSylist, PfjcSylist
 * and PfjtSylist items. The three item classes share pic, title, introduce and itemid; PfjcSylist
 * adds type and author, and PfjtSylist adds speaker and type. They have no common parent, so code
 * showing all three must read each class on its own.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API study home page: recommended books, audio and video.
 */
public class RecommendResponseBean extends BaseResponseBean {
    private Studylist studylist;

    public Studylist getStudylist() {
        return studylist;
    }

    /**
     * The smallest item class: only pic, title, introduce and itemid, all Strings.
     */
    public static class FlfgSylist {
        private String pic;
        private String title;
        private String introduce;
        private String itemid;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getItemid() {
            return itemid;
        }
    }

    public static class PfjcSylist {
        private String pic;
        private String title;
        private String type;
        private String author;
        private String introduce;
        private String itemid;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getAuthor() {
            return author;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getItemid() {
            return itemid;
        }
    }

    public static class PfjtSylist {
        private String pic;
        private String title;
        /**
         * speaker stands where author does in PfjcSylist; the two classes are otherwise alike but
         * not related by type.
         */
        private String speaker;
        private String introduce;
        private String type;
        private String itemid;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getSpeaker() {
            return speaker;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getType() {
            return type;
        }

        public String getItemid() {
            return itemid;
        }
    }

    /**
     * Each of the three lists is a separate field and may be null on its own; checking one says
     * nothing of the others.
     */
    public static class Studylist {
        private List<FlfgSylist> flfgSylist;
        private List<PfjcSylist> pfjcSylist;
        private List<PfjtSylist> pfjtSylist;

        public List<FlfgSylist> getFlfgSylist() {
            return flfgSylist;
        }

        public List<PfjcSylist> getPfjcSylist() {
            return pfjcSylist;
        }

        public List<PfjtSylist> getPfjtSylist() {
            return pfjtSylist;
        }
    }
}
