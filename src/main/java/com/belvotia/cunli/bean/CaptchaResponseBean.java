package com.belvotia.cunli.bean;

/**
 * Old API reply to an SMS code request or check; a passed check carries the code token.
 */
public class CaptchaResponseBean extends BaseResponseBean {
    /**
     * Null when the reply holds no captcha object, so guard before reading the token.
     */
    private Captcha captcha;

    public Captcha getCaptcha() {
        return captcha;
    }

    public static class Captcha {
        private String code_token;

        public String getCode_token() {
            return code_token;
        }
    }
}
