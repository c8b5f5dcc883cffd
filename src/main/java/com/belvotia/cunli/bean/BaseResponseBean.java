package com.belvotia.cunli.bean;

/**
 * Reply of the old (PHP) API: a response tag, an error with its text, and a result flag.
 */
public class BaseResponseBean {
    private String response;
    /**
     * Defaults to false, so a reply without the flag reads as false.
     */
    private boolean result;
    /**
     * Null unless the reply carries an error; check it before calling getText.
     */
    private ErrorBean error;

    public String getResponse() {
        return response;
    }

    public boolean getResult() {
        return result;
    }

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
