/*
 * Carries one int count, look, which is 0 when absent.
 */
package com.belvotia.cunli.bean;

public class NewsPraiseResponseBean extends BaseResponseBean {

    private int look;//点赞数

    public int getLook() {
        return look;
    }

    public void setLook(int look) {
        this.look = look;
    }
}
