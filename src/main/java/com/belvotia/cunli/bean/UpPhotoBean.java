package com.belvotia.cunli.bean;

/**
 * Reply to uploading the user's picture.
 */
public class UpPhotoBean {
    private String userImg; // fastjson fills the bean through the setter

    /**
     * Null when the reply has no userImg key.
     */
    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
