package com.belvotia.cunli.bean;

/**
 * Old API reply to uploading a picture.
 */
public class AvatarResponseBean extends BaseResponseBean {
}
