/*
 * Wraps a list of banner entries, each with an image, a link and an int target type and id; the
 * fields are public and also have getters.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Banner list (start screen and shop).
 */
public class DetialBean {
    public List<DetaDe> data;

    public List<DetaDe> getData() {
        return data;
    }

    public static class DetaDe {
        public String img;
        public String link;
        /**
         * Int code; the class gives it no meaning.
         */
        public int targetType;
        public int targetId;
        /**
         * Has no getter, so callers read the public field directly.
         */
        public int id;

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
