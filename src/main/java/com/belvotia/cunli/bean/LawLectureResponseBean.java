/*
 * Holds study items one level down, in studylist.list, beside the inherited reply fields. Each
 * item is read-only except its type, which setType can change after loading.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API list of study items (books, audio, video).
 */
public class LawLectureResponseBean extends BaseResponseBean {
    /**
     * Null when absent; check it before calling getList().
     */
    private StudylistBean studylist;

    public StudylistBean getStudylist() {
        return studylist;
    }

    public static class LawLecture {
        /**
         * The only field with a setter, so callers can overwrite the type that was received.
         */
        private int type;
        private String auOrSper;
        private String pic;
        private String title;
        private String introduce;
        /**
         * itemMid is an int while itemid and id are strings; these are three separate fields.
         */
        private int itemMid;
        private String itemid;
        private String id;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAuOrSper() {
            return auOrSper;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getItemMid() {
            return itemMid;
        }

        public String getItemid() {
            return itemid;
        }

        public String getId() {
            return id;
        }
    }

    public static class StudylistBean {
        private List<LawLecture> list;

        public List<LawLecture> getList() {
            return list;
        }
    }
}
