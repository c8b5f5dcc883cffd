package com.belvotia.cunli.bean;

/**
 * A picked image: a local path or an http address.
 */
public class ImgBean {
    /**
     * Holds either kind of path; the bean does not tell them apart.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
