/*
 * Response holder with a result flag and a data field typed as Object, which callers have to check
 * and cast.
 */
package com.belvotia.cunli.bean;

public class IsCheck {
   public boolean result;
    public Object data;

}
