package com.belvotia.cunli.bean;

/**
 * Reply to uploading a background picture: its address.
 */
public class VgBigImgBean {
    private String bgImg; // fastjson fills the bean through the setter

    /**
     * Null when the reply has no bgImg key.
     */
    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
}
