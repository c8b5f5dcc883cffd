/*
 * Carries one help article as a title and content pair in helpinfo, beside the inherited reply
 * fields; helpinfo is null when absent.
 */
package com.belvotia.cunli.bean;

/**
 * Old API detail of a help article.
 */
public class HelpDetailResponseBean extends BaseResponseBean {
    private HelpinfoBean helpinfo;

    public HelpinfoBean getHelpinfo() {
        return helpinfo;
    }

    public static class HelpinfoBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
