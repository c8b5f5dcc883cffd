/*
 * Holds a list response of posts as ConvenientKnowledgeBean entries in a top-level list, with no
 * data wrapper. Each entry carries text, author details, counters and two lists of image strings.
 * MyHelpResponseBean reuses the same entry type inside its own data wrapper. Every setter stores
 * its value as given, with no checks.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class ConvenientKnowledgeResponseBean extends BaseResponseBean {

    /**
     * Null until set, so callers that iterate it need a null check.
     */
    private List<ConvenientKnowledgeBean> list;

    public List<ConvenientKnowledgeBean> getList() {
        return list;
    }

    public void setList(List<ConvenientKnowledgeBean> list) {
        this.list = list;
    }

    /**
     * Inner, not static, so it can only be created through an enclosing
     * ConvenientKnowledgeResponseBean. MyHelpResponseBean refers to it by this qualified name.
     */
    public class ConvenientKnowledgeBean{
        private String title;//便民生活标题
        private String addtime;//添加时间
        private String publisher;//发布者
        private String share_url;//分享链接
        private String itemid;//记录ID
        /**
         * The only numeric field here. It defaults to 0 when never set, while every other field
         * defaults to null.
         */
        private int item_mid;//模块ID
        private List<String> pics;  //图片
        private String   truename;  //真实姓名
        /**
         * Kept as a string rather than a boolean, so any check must compare its text.
         */
        private String istop;  //是否置顶
        private String txpic;  //头像地址
        private String introduce;  //内容摘要
        /**
         * Both counters are strings, so arithmetic on them needs parsing first.
         */
        private String look;  //查看数
        private String commentcount;  //评论数

        /**
         * A second image list, kept apart from pics; nothing here ties the two lists' lengths or
         * order together.
         */
        private List<String> big_pics;
        private String userid;  //用户ID


        public List<String> getBig_pics() {
            return big_pics;
        }

        public void setBig_pics(List<String> big_pics) {
            this.big_pics = big_pics;
        }





        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }


        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getIstop() {
            return istop;
        }

        public void setIstop(String istop) {
            this.istop = istop;
        }

        public String getTxpic() {
            return txpic;
        }

        public void setTxpic(String txpic) {
            this.txpic = txpic;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getLook() {
            return look;
        }

        public void setLook(String look) {
            this.look = look;
        }

        public String getCommentcount() {
            return commentcount;
        }

        public void setCommentcount(String commentcount) {
            this.commentcount = commentcount;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }





        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public int getItem_mid() {
            return item_mid;
        }

        public void setItem_mid(int item_mid) {
            this.item_mid = item_mid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

    }
}
