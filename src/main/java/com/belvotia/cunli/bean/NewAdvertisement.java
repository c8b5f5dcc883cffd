/*
 * Carries a result flag and a list of banner entries, each with a name, image, link and an int
 * targetType and targetId; nothing here maps targetType values to meanings, so callers decide how
 * to act on them.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Banner list of the information page.
 */
public class NewAdvertisement {
    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String img;
        private String link;
        private int targetType;
        private int targetId;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        public int getTargetType() {
            return targetType;
        }

        public int getTargetId() {
            return targetId;
        }
    }
}
