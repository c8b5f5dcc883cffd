/*
 * Plain holder of two public strings: an error value and its message.
 */
package com.belvotia.cunli.http.net.model;

public class RsBaseModel {

    public String error;

    public String error_mesg;
}
