/*
 * Holds a banner list directly on the bean, with no DataBean wrapper in between, unlike
 * ReplyCommentResponseBean. Each SliderImage has an int id and type alongside String item ids, a
 * title and two picture fields.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API banner list.
 */
public class SliderImageBean extends BaseResponseBean {
    private List<SliderImage> adslist;

    public List<SliderImage> getAdslist() {
        return adslist;
    }

    public static class SliderImage {
        private int id;
        private String image;
        /**
         * An int, so it reads 0 when unset; both m_itemid and atc_itemid are carried regardless,
         * and nothing in this class chooses between them.
         */
        private int type;
        private String m_itemid;
        private String atc_itemid;
        private String title;
        private String imageurl;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getType() {
            return type;
        }

        public String getM_itemid() {
            return m_itemid;
        }

        public String getAtc_itemid() {
            return atc_itemid;
        }

        public String getTitle() {
            return title;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
