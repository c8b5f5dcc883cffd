/*
 * Data holder for an upload response: a result flag and a payload with snapshot, video and origin
 * URLs and an error string.
 */
package com.belvotia.cunli.bean;

public class VedioUpBean {

    public VedioUploadBean data;
    public boolean result;

    public class VedioUploadBean{
        public String snapshot;
        public  String videoUrl;
        public String error;
        public String originUrl;
    }

}
