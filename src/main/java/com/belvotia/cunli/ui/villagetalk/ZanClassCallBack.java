/*
 * Sends like and unlike requests for a post and relays each response to one listener. up posts the
 * post id with ctype 0 to the save endpoint that the comment screen also uses, and cancelup posts
 * the id to the remove-praise endpoint. Both request handlers forward success, failure and finish
 * to the Callback stored by setOnCallback. That callback must be set before either request,
 * because the handlers call it without a null check.
 */
package com.belvotia.cunli.ui.villagetalk;

import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.HttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 贴子点赞回调
 */
public class ZanClassCallBack {
    /**
     * One listener serves both requests; because the handlers read this field only when they fire,
     * a later setOnCallback also receives responses that are still pending.
     */
    private Callback mCallback;

    public void setOnCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Sends only momentId; the response text goes to the callback unparsed.
     */
    public void cancelup(int id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(NetUtil.createParam("momentId", id));
        RequestParams requestParams = new RequestParams(params);
        NetUtil.getAsyncHttpClient().post(
                HttpUrl.getUrl(HttpUrl.MOMENTCOMMENTREMOVEPRAISE),
                requestParams, new AsyncHttpResponseHandler() {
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

    public void up(int id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(NetUtil.createParam("momentId", id));
        // ctype 0 marks this save as a like, whereas the comment screen sends 1 to the same
        // endpoint.
        params.add(NetUtil.createParam("ctype", 0));// 0点赞1评论
        RequestParams requestParams = new RequestParams(params);
        NetUtil.getAsyncHttpClient().post(
                HttpUrl.getUrl(HttpUrl.MOMENTCOMMENTSAVE), requestParams,
                new AsyncHttpResponseHandler() {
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

    /**
     * Gets the raw response string on success, the failure body on failure, and onFinish whenever
     * the HTTP handler reports completion.
     */
    public interface Callback {
        void onSuccess(String content);

        void onFinish();

        void onFailure(String content);
    }
}
