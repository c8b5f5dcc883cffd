/*
 * Callback through which StudyListPst hands a parsed BaseBean and the request's code back to a
 * screen.
 */
package com.garbevik.heartshorelib.persenter.ible;

import com.garbevik.heartshorelib.bean.BaseBean;

public interface UiIble {
  void success(BaseBean baseBean,Integer code);
}
