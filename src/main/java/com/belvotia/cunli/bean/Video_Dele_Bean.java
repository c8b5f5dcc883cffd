package com.belvotia.cunli.bean;

/**
 *
 * @Description:删除视频
 */
public class Video_Dele_Bean {

}
