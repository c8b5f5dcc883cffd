/*
 * Sends comment actions to the server for three kinds of target: content items keyed by contentId,
 * videos keyed by videoId, and moments keyed by momentId. The actions are posting a comment,
 * replying to a comment, deleting a comment, and removing a whole moment. Each public request
 * method checks connectivity, builds name/value parameters, and fires an asynchronous request
 * through the shared NetUtil client. Its handler parses the JSON reply with Gson into TokenBean,
 * or BaseResponseBean for moment removal, and reports to one listener field. Callers must register
 * that listener through its setter before the reply arrives, because handlers read the field only
 * when the response comes back.
 */
package com.belvotia.cunli.ui.netpackage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Holds one listener per request kind, so each request method only ever notifies its own listener;
 * two overlapping calls of the same kind both report to whatever listener is set when each reply
 * lands.
 */
public class CommentRequestPackage {

    /**
     * The application reference is only stored here, while the context drives the connectivity
     * check, string lookups, toasts and the loading dialog.
     */
    private CLApplication application;
    private Context context;

    /**
     * Listeners for the contentId and video flows; each is read by exactly one request method's
     * handler and stays null until its setter is called.
     */
    private VideoCommentCallBack videoCommentCallBack;
    private VideoReplyCallBack videoReplyCallBack;
    private ReplyCallBack replyCallBack;
    private CommentCallBack commentCallBack;
    private DeleteCallBack deleteCallBack;
    private VideoDeleteCallBack videoDeleteCallBack;

    /**
     * Listeners for the moment flows, following the same one-listener-per-request rule as the
     * fields above.
     */
    private DynamicCommentCallBack dynamicCommentCallBack;
    private DynamicCommDeleteCallBack dynamicCommDeleteCallBack;
    private DynamicReplyCallBack dynamicReplyCallBack;
    private DynamicDeleteCallBack dynamicDeleteCallBack;

    /**
     * Both references are kept for the object's lifetime, so a context passed here must stay
     * usable for toasts and dialogs until every pending reply has been handled.
     */
    public CommentRequestPackage(CLApplication application,Context context) {
        this.application = application;
        this.context = context;
    }

    /**
     * 评论删除
     *
     * @param contentId 内容Id
     * @param id        对应评论id
     */
    public void deleteCommentServer(final int contentId, int id) {
        // Offline calls send nothing and notify no listener; the user only sees the no-network
        // string resource as a toast.
        if (NetUtil.isNetAvailable(context)) {
            // Parameters go out in insertion order, so for contentId 5 and comment 12 the body
            // carries id=12 then contentId=5.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            params.add(NetUtil.createParam("contentId", contentId));
            RequestParams requestParams = new RequestParams(params);
            // The request is asynchronous, so this method returns at once and the outcome arrives
            // later through deleteCallBack.
            NetUtil.getAsyncHttpClient().post(HttpUrl
                    .getUrl(HttpUrl.COMMENT_REMOVE), requestParams,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                // A reply that is not valid JSON for TokenBean throws
                                // JsonSyntaxException, which routes to the failure path below
                                // instead of the success listener.
                                TokenBean tokenBean = new Gson().fromJson(
                                        content, TokenBean.class);
                                deleteCallBack.DeleteCallBackSuccess(tokenBean);
                            } catch (JsonSyntaxException e) {
                                // Both a parse error and a transport failure end in
                                // DeleteCallBackFailure, so the listener sees one failure signal
                                // whichever way the request failed.
                                e.printStackTrace();
                                deleteCallBack.DeleteCallBackFailure();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            deleteCallBack.DeleteCallBackFailure();
                        }
                    });
        } else {
            // Unlike the network branches, nothing is reported to deleteCallBack here.
            ToastUtils.ShowToastMessage(context.getString(R.string.nonet),
                    context);
        }
    }

    /**
     * 提交评论
     *
     * @param contentId 内容Id
     * @param text      评论内容
     */
    public void ups(int contentId, String text) {
        // Of all the request methods, only this one and replyUserServer show the loading dialog,
        // so only they must close it on both outcomes.
        if (NetUtil.isNetAvailable(context)) {
            // The dialog opens only after the connectivity check passes, so the offline branch
            // never needs to close it.
            ResponseDialog.showLoading(context);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("contentId", contentId));
            params.add(NetUtil.createParam("text", text));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl
                    .getUrl(HttpUrl.COMMENT), requestParams,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                // The raw reply is printed before parsing, so a malformed body can
                                // still be seen in the console even when parsing fails.
                                TokenBean tokenBean = new Gson().fromJson(content, TokenBean.class);
                                commentCallBack.CommentCallBackSuccess(tokenBean);
                            } catch (JsonSyntaxException e) {
                                // On a parse error the user gets a toast and the listener still
                                // gets CommentCallBackFailure, so callers need not show their own
                                // error for this case.
                                ToastUtils.ShowToastMessage("评论失败", context);
                                commentCallBack.CommentCallBackFailure();
                            }
                            // This sits after the try/catch, so the dialog closes whether the
                            // success listener ran or the parse-error branch did.
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // A transport failure also closes the dialog, so the dialog shown
                            // above is closed on both outcomes.
                            commentCallBack.CommentCallBackFailure();
                            ResponseDialog.closeLoading();
                        }

                        // The onFinish override only calls the parent; it adds no behaviour of its
                        // own to this handler.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            // This branch uses an inline message where other methods look up the nonet string
            // resource.
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", context);
        }
    }

    /**
     * 回复评论
     *
     * @param contentId      内容Id
     * @param replyCommentId 被回复的评论ID
     * @param replyToUid     被回复用户ID
     * @param text           回复内容
     */
    public void replyUserServer(final int contentId, int replyCommentId, int replyToUid, String text) {
        // Same flow as ups, but with four parameters: the content, the comment being answered, its
        // author's uid and the reply text.
        if (NetUtil.isNetAvailable(context)) {
            ResponseDialog.showLoading(context);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("contentId", contentId));
            params.add(NetUtil.createParam("replyCommentId", replyCommentId));
            params.add(NetUtil.createParam("replyToUid", replyToUid));
            params.add(NetUtil.createParam("text", text));
            RequestParams requestParams = new RequestParams(params);
            // Replies to contentId comments go to a separate endpoint from top-level comments, so
            // the server tells them apart by URL as well as by the extra parameters.
            NetUtil.getAsyncHttpClient().post(HttpUrl
                    .getUrl(HttpUrl.COMMENT_REPLYSAVE), requestParams,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                TokenBean tokenBean = new Gson().fromJson(content, TokenBean.class);
                                replyCallBack.ReplyCallBackSuccess(tokenBean);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                replyCallBack.ReplyCallBackFailure();
                            }
                            // Runs after either branch of the try/catch, mirroring ups so the
                            // loading dialog never outlives a reply.
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // A transport failure reports ReplyCallBackFailure and closes the
                            // dialog, giving the same two steps as the parse-error path.
                            replyCallBack.ReplyCallBackFailure();
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", context);
        }
    }

    /**
     * 发表视频评论
     */
    public void fabuConmmentVideo(final int videoId, String content) {
        // Video comments use the keys videoId and content, not contentId and text, and show no
        // loading dialog.
        if (NetUtil.isNetAvailable(context)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("videoId", videoId));
            params.add(NetUtil.createParam("content", content));
            RequestParams requestParams = new RequestParams(params);

            // The reply arrives later on videoCommentCallBack; this method itself returns nothing
            // about the outcome.
            NetUtil.getAsyncHttpClient().post(HttpUrl
                    .getUrl(HttpUrl.SVIDEO_COMMENTSAVE),
                    requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                TokenBean tokenBean = new Gson().fromJson(
                                        content, TokenBean.class);
                                videoCommentCallBack.VideoCommentCallBackSuccess(tokenBean);
                            } catch (JsonSyntaxException e) {
                                // On a parse error only a toast is shown;
                                // VideoCommentCallBackFailure is reached only through onFailure,
                                // so a listener waiting on either callback gets neither in this
                                // case.
                                ToastUtils.ShowToastMessage("网络异常", context);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // Only transport failures reach the listener's failure method in this
                            // flow.
                            videoCommentCallBack.VideoCommentCallBackFailure();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", context);
        }
    }

    /**
     * 视频回复
     */
    public void replyUserServerVideo(int videoId, int replayToCommentId,
                                     int replayToUid, String content) {
        // Video replies spell their keys replayToCommentId and replayToUid, which differ from the
        // replyCommentId and replyToUid keys used for contentId replies.
        if (NetUtil.isNetAvailable(context)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("videoId", videoId));
            // The argument names are passed straight through as keys, so renaming a parameter here
            // changes nothing on the wire, but editing the key string does.
            params.add(NetUtil.createParam("replayToCommentId",
                    replayToCommentId));
            params.add(NetUtil.createParam("replayToUid", replayToUid));
            params.add(NetUtil.createParam("content", content));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl
                    .getUrl(HttpUrl.COMMENT_SVIDEO_REPLY_SAVE),
                    requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                TokenBean tokenBean = new Gson().fromJson(
                                        content, TokenBean.class);
                                videoReplyCallBack.VideoReplyCallBackSuccess(tokenBean);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // A malformed reply logs the stack trace and shows a toast without
                                // notifying videoReplyCallBack.
                                ToastUtils.ShowToastMessage("网络异常", context);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // Transport failures are the only route to VideoReplyCallBackFailure.
                            videoReplyCallBack.VideoReplyCallBackFailure();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(
                    context.getString(R.string.nonet), context);
        }
    }

    /**
     * 视频评论删除
     */
    public void deleteCommentServerVideo(int id, int videoId) {
        // The argument order here is comment id then videoId, the reverse of deleteCommentServer,
        // which takes contentId first.
        if (NetUtil.isNetAvailable(context)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            params.add(NetUtil.createParam("videoId", videoId));
            RequestParams requestParams = new RequestParams(params);
            // Video comment removal has its own endpoint, separate from the contentId and moment
            // removal URLs.
            NetUtil.getAsyncHttpClient().post(HttpUrl
                    .getUrl(HttpUrl.COMMENT_SVIDEO_COMMENT_REMOVE),
                    requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                TokenBean tokenBean = new Gson().fromJson(
                                        content, TokenBean.class);
                                videoDeleteCallBack.VideoDeleteCallBackSuccess(tokenBean);
                            } catch (JsonSyntaxException e) {
                                // A parse error is only logged, with no toast and no listener
                                // call, so the caller sees nothing for a malformed reply.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // Only transport failures reach VideoDeleteCallBackFailure.
                            videoDeleteCallBack.VideoDeleteCallBackFailure();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(
                    context.getString(R.string.nonet), context);
        }
    }

    /**
     * 动态删除评论
     */
    public void deleteCommentServerDynamic(int id, int momentId) {
        // Deletes a comment under a moment; the comment id and its momentId are both sent, in that
        // order.
        if (NetUtil.isNetAvailable(context)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            params.add(NetUtil.createParam("momentId", momentId));
            RequestParams requestParams = new RequestParams(params);
            // Moment comment removal posts to REMOVE_COMMENT, separate from the contentId and
            // video removal URLs.
            NetUtil.getAsyncHttpClient().post(HttpUrl
                    .getUrl(HttpUrl.REMOVE_COMMENT), requestParams,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                TokenBean tokenBean = new Gson().fromJson(
                                        content, TokenBean.class);
                                dynamicCommDeleteCallBack.DynamicCommDeleteCallBackSuccess(tokenBean);
                            } catch (JsonSyntaxException e) {
                                // As with video deletion, a malformed reply is only logged and
                                // neither listener method is called.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // Transport failures reach DynamicCommDeleteCallBackFailure.
                            dynamicCommDeleteCallBack.DynamicCommDeleteCallBackFailure();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(
                    context.getString(R.string.nonet), context);
        }
    }

    /**
     * 动态回复用户
     */
    public void replyUserServerDynamic(int momentId, int replayToCommentId,
                                       int replayToUid, String content) {
        // Uses the same replayToCommentId and replayToUid keys as the video reply, keyed by
        // momentId instead of videoId.
        if (NetUtil.isNetAvailable(context)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("momentId", momentId));
            params.add(NetUtil.createParam("replayToCommentId",
                    replayToCommentId));
            params.add(NetUtil.createParam("replayToUid", replayToUid));
            params.add(NetUtil.createParam("content", content));
            RequestParams requestParams = new RequestParams(params);
            // Posts to COMMENT_REPLY_SAVE, whose name sits close to COMMENT_REPLYSAVE used by
            // replyUserServer, so the two constants are easy to swap by mistake.
            NetUtil.getAsyncHttpClient().post(HttpUrl
                    .getUrl(HttpUrl.COMMENT_REPLY_SAVE),
                    requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                TokenBean tokenBean = new Gson().fromJson(
                                        content, TokenBean.class);
                                dynamicReplyCallBack.DynamicReplyCallBackSuccess(tokenBean);
                            } catch (JsonSyntaxException e) {
                                // A malformed reply is only logged; dynamicReplyCallBack is not
                                // told.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // Transport failures reach DynamicReplyCallBackFailure.
                            dynamicReplyCallBack.DynamicReplyCallBackFailure();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(context.getString(R.string.nonet),
                    context);
        }
    }

    /**
     * 发表动态评论
     */
    public void fabuCommentDynamic(int momentId, String content) {
        // Posting a moment comment sends three fields, and the listener interface for this flow
        // has only a success method.
        if (NetUtil.isNetAvailable(context)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("momentId", momentId));
            // The ctype value is always 1 here and no caller can change it.
            params.add(NetUtil.createParam("ctype", 1));
            params.add(NetUtil.createParam("content", content));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl
                    .getUrl(HttpUrl.MOMENTCOMMENTSAVE),
                    requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                TokenBean tokenBean = new Gson().fromJson(
                                        content, TokenBean.class);
                                // The catch below takes any Exception, so an exception thrown
                                // inside the listener's success method is also caught and logged
                                // rather than reaching the HTTP handler.
                                dynamicCommentCallBack.DynamicCommentCallBackSuccess(tokenBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // With no failure method on DynamicCommentCallBack, a transport
                            // failure is shown only as a toast and the listener is never told.
                            ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试",
                                    context);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(context.getString(R.string.nonet),
                    context);
        }
    }

    /**
     * 删除动态
     */
    public void goToDeleteDynamicState(int id) {
        // Removes a whole moment by id; it is the only method here that uses GET and that parses
        // into BaseResponseBean rather than TokenBean.
        if (NetUtil.isNetAvailable(context)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            RequestParams requestParams = new RequestParams(params);
            // With GET the id travels as query parameters built from the same RequestParams used
            // elsewhere for POST bodies.
            NetUtil.getAsyncHttpClient().get(HttpUrl
                    .getUrl(HttpUrl.MOMENTREMOVE), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                // Any exception in parsing or in DynamicDeleteSuccess falls into
                                // the catch below and shows the same toast as a transport failure.
                                BaseResponseBean baseResponseBean = (new Gson()).fromJson(content, BaseResponseBean.class);
                                dynamicDeleteCallBack.DynamicDeleteSuccess(baseResponseBean);
                            } catch (Exception e) {
                                // DynamicDeleteCallBack has no failure method, so both failure
                                // paths end in this toast only.
                                ToastUtils.ShowToastMessage("动态删除失败", context);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.ShowToastMessage("动态删除失败", context);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            // This call passes the resource id itself rather than a looked-up string, using a
            // different ShowToastMessage overload from the other methods.
            ToastUtils.ShowToastMessage(R.string.nonet, context);
        }
    }


    /**
     * Listener for ups: success receives the parsed reply, and failure fires on both parse errors
     * and transport errors.
     */
    public interface CommentCallBack {
        void CommentCallBackSuccess(TokenBean tokenBean);

        void CommentCallBackFailure();
    }

    /**
     * Listener for deleteCommentServer; as with CommentCallBack, both kinds of error reach the
     * failure method.
     */
    public interface DeleteCallBack {
        void DeleteCallBackSuccess(TokenBean tokenBean);

        void DeleteCallBackFailure();
    }

    /**
     * Listener for replyUserServer; the failure method fires on parse errors and on transport
     * errors, after which the loading dialog is closed.
     */
    public interface ReplyCallBack {
        void ReplyCallBackSuccess(TokenBean tokenBean);

        void ReplyCallBackFailure();
    }

    /**
     * Listener for fabuConmmentVideo, whose failure method is reached only on transport errors.
     */
    public interface VideoCommentCallBack {
        void VideoCommentCallBackSuccess(TokenBean tokenBean);

        void VideoCommentCallBackFailure();
    }

    /**
     * Listener for deleteCommentServerVideo, whose failure method is reached only on transport
     * errors.
     */
    public interface VideoDeleteCallBack {
        void VideoDeleteCallBackSuccess(TokenBean tokenBean);

        void VideoDeleteCallBackFailure();
    }

    /**
     * Listener for replyUserServerVideo, whose failure method is reached only on transport errors.
     */
    public interface VideoReplyCallBack {
        void VideoReplyCallBackSuccess(TokenBean tokenBean);

        void VideoReplyCallBackFailure();
    }

    /**
     * Listener for fabuCommentDynamic; it has only a success method, so callers learn of failures
     * only through toasts.
     */
    public interface DynamicCommentCallBack {
        void DynamicCommentCallBackSuccess(TokenBean tokenBean);
    }

    /**
     * Listener for deleteCommentServerDynamic, whose failure method is reached only on transport
     * errors.
     */
    public interface DynamicCommDeleteCallBack {
        void DynamicCommDeleteCallBackSuccess(TokenBean tokenBean);

        void DynamicCommDeleteCallBackFailure();
    }

    /**
     * Listener for replyUserServerDynamic, whose failure method is reached only on transport
     * errors.
     */
    public interface DynamicReplyCallBack {
        void DynamicReplyCallBackSuccess(TokenBean tokenBean);

        void DynamicReplyCallBackFailure();
    }

    /**
     * Listener for goToDeleteDynamicState, receiving the BaseResponseBean parse rather than a
     * TokenBean.
     */
    public interface DynamicDeleteCallBack {
        void DynamicDeleteSuccess(BaseResponseBean responseBean);
    }

    /**
     * Each setter replaces the stored listener, and pending requests of that kind report to the
     * new one, since handlers read the field at reply time.
     */
    public void setCommentCallBack(CommentCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;
    }

    public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }

    public void setReplyCallBack(ReplyCallBack replyCallBack) {
        this.replyCallBack = replyCallBack;
    }

    public void setVideoCommentCallBack(VideoCommentCallBack videoCommentCallBack) {
        this.videoCommentCallBack = videoCommentCallBack;
    }

    public void setVideoDeleteCallBack(VideoDeleteCallBack videoDeleteCallBack) {
        this.videoDeleteCallBack = videoDeleteCallBack;
    }

    public void setVideoReplyCallBack(VideoReplyCallBack videoReplyCallBack) {
        this.videoReplyCallBack = videoReplyCallBack;
    }

    public void setDynamicCommentCallBack(DynamicCommentCallBack dynamicCommentCallBack) {
        this.dynamicCommentCallBack = dynamicCommentCallBack;
    }

    public void setDynamicCommDeleteCallBack(DynamicCommDeleteCallBack dynamicCommDeleteCallBack) {
        this.dynamicCommDeleteCallBack = dynamicCommDeleteCallBack;
    }

    public void setDynamicReplyCallBack(DynamicReplyCallBack dynamicReplyCallBack) {
        this.dynamicReplyCallBack = dynamicReplyCallBack;
    }

    /**
     * Must be set before goToDeleteDynamicState's reply arrives; an unset field makes the success
     * path fall into that method's catch and its toast.
     */
    public void setDynamicDeleteCallBack(DynamicDeleteCallBack dynamicDeleteCallBack) {
        this.dynamicDeleteCallBack = dynamicDeleteCallBack;
    }
}
