/*
 * Data holder with a nullable Integer payload and a nested result code and message pair.
 */
package com.belvotia.cunli.bean;

/**
 *
 * @Description:将系统消息一件设置为已读
 */
public class ReadAllBean {

    public Integer data;

    public ResultInfo resultInfo;

    public class ResultInfo{
        public String resultCode;
        public String resultMsg;
    }

}
