/*
 * Callback contract for an HTTP call: success with body and code, failure with message and code,
 * or cancellation.
 */
package com.garbevik.heartshorelib.persenter.ible;

public interface HttpIble {
   void success(String data,Integer code);
   void fail(String msg,Integer code);
   void cancel();
}
