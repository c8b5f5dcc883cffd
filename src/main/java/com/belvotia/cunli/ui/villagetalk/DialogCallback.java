/*
 * A JsonCallback for OkGo requests that shows a spinner dialog while the request runs and turns
 * the response body into an object of a given class. onBefore shows the dialog and onAfter
 * dismisses it, and each checks isShowing first so it is never shown or dismissed twice.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Window;

import com.google.gson.Gson;
import com.lzy.okgo.request.BaseRequest;
import com.belvotia.cunli.ui.seelaw.JsonCallback;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class DialogCallback<T> extends JsonCallback<T> {

  private ProgressDialog dialog;
  private Class<T> clazz;

  /**
   * requestWindowFeature is called before the dialog is first shown, as Android requires. A touch
   * outside the dialog does not cancel it.
   */
  private void initDialog(Activity activity) {
      dialog = new ProgressDialog( activity );
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCanceledOnTouchOutside( false );
      dialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
      dialog.setMessage("请求网络中...");
  }

  /**
   * This constructor sets up only the dialog and leaves clazz null.
   */
  public DialogCallback(Activity activity) {
      initDialog( activity );
  }
  @Override
  public void onBefore(BaseRequest request) {
      super.onBefore( request );
      if (dialog != null && !dialog.isShowing()) {
          dialog.show();
      }
  }

  @Override
  public void onAfter(T t, Exception e) {
      super.onAfter( t, e );
      if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
      }
  }

  public DialogCallback(Activity activity, Class<T> clazz) {
      this.clazz = clazz;
      initDialog( activity );
  }

  @Override
  public T convertSuccess(Response response) throws Exception {
      // An OkHttp body can be read only once, so the text is kept here for all later steps.
      String responseData = response.body().string();
      String json = null;
      Object result = null;
      // An empty body returns null. Otherwise the text must parse as a JSONObject, or JSONObject
      // throws, before Gson maps it onto clazz.
      if (!TextUtils.isEmpty(responseData)) {
          JSONObject jsonObject = new JSONObject(responseData);
          json = jsonObject.toString();
          if(json != null && !json.equals("")){
              result  = new Gson().fromJson(json,clazz);
          }
      }
      return (T) result;
  }

}
