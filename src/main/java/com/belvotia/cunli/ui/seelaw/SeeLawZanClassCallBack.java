/*
 * Sends praise and un-praise requests for one video to the server and passes the outcome to a
 * single listener. A caller registers a Callback with setOnCallback, then calls up or cancelup
 * with the video id. Each method posts the id as videoId through the shared async client. The
 * anonymous handler forwards the success content, the failure content and the finish event to the
 * stored Callback.
 */
package com.belvotia.cunli.ui.seelaw;

import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.HttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 视频赞的接口
 */
public class SeeLawZanClassCallBack {
    /**
     * Single listener shared by both requests; it must be set before up or cancelup completes,
     * since every handler method calls it directly.
     */
    private Callback mCallback ;
    /*赞的回调接口*/
    public interface Callback{
        public void onSuccess(String response);
        public void onFailure(String error);
        public void onFinish();
    }

    public void setOnCallback(Callback callback){
        mCallback = callback;
    }

    /*点击取消赞监听*/
    public void cancelup(int id) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(NetUtil.createParam("videoId", id));
        RequestParams requestParams = new RequestParams(params);
        // Posts to the cancel endpoint; in each override the superclass handler runs first, then
        // the result reaches mCallback.
        NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.SVIDEO_PRAISE_CANCEL), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                mCallback.onSuccess(content);


            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mCallback.onFailure(content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mCallback.onFinish();
            }
        });
    }

    /*点击赞监听*/
    public void up(int id) {
        // Same request shape as cancelup but with the save endpoint, so one Callback cannot tell
        // which of the two requests a response belongs to.
        List<NameValuePair> params = new ArrayList<>();
        params.add(NetUtil.createParam("videoId", id));
        RequestParams requestParams = new RequestParams(params);
        NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.SVIDEO_PRAISE_SAVE), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                mCallback.onSuccess(content);

            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mCallback.onFailure(content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mCallback.onFinish();
            }
        });
    }
}
