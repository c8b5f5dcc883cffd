/*
 * Unlike the reply beans, it is filled and read through its own setters and getters: three paths
 * and a time.
 */
package com.belvotia.cunli.bean;

/**
 * A video recorded on this device.
 */
public class LocalVedioBean {
    private String picpath;
    /**
     * A plain int with no unit stated; the setter accepts any value, zero and negatives included.
     */
    private int time;
    private String vediopath;
    /**
     * Separate from vediopath; the setters do not relate the two.
     */
    private String filepath;

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getVediopath() {
        return vediopath;
    }

    public void setVediopath(String vediopath) {
        this.vediopath = vediopath;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
