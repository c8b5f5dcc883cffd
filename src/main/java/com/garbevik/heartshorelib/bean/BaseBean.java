/*
 * Generic response envelope: status code, page number, message and typed payload.
 */
package com.garbevik.heartshorelib.bean;

public class BaseBean<T> {
    public Integer code;
    public Integer pageNo;
    public String msg;
    public T data;
}
