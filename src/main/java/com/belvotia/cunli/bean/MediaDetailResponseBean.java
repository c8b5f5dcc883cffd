/*
 * Wraps one MediaStudyDetail under data, beside whatever BaseResponseBean carries. Every detail
 * field is a String, addtime included, so no parsing or type check happens here and a malformed
 * value reaches callers unchanged.
 */
package com.belvotia.cunli.bean;

/**
 * Old API detail of an audio or video study item.
 */
public class MediaDetailResponseBean extends BaseResponseBean {
    private MediaStudyDetail data;

    public MediaStudyDetail getData() {
        return data;
    }

    public static class MediaStudyDetail {
        private String item_mid;
        private String type;
        private String resources;
        private String share_url;
        private String pic;
        private String introduce;
        private String title;
        private String au_or_sper;
        /**
         * addtime is a String, unlike the long timestamps of the other beans, so its format is
         * whatever the sender put in it.
         */
        private String addtime;

        public String getItem_mid() {
            return item_mid;
        }

        public String getType() {
            return type;
        }

        public String getResources() {
            return resources;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getPic() {
            return pic;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getTitle() {
            return title;
        }

        public String getAu_or_sper() {
            return au_or_sper;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
