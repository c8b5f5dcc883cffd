/*
 * Opens the social share panel for one item. When a share succeeds, it reports it to the server's
 * app_point_share.php endpoint with the user, channel and item ids. share first registers WeChat,
 * WeChat Moments, QQ and QZone handlers with the same target URL. It then gives the controller one
 * content object per platform, each carrying the same title, text, image and link. The panel
 * offers only those four platforms, and the result callback shows a toast for success, cancel or
 * failure and then clears the config's listeners.
 */
package com.belvotia.cunli.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class UMShareUtils {
    public static void share(Activity activity, String title, String content, String imagePic, String shareUrl, final String itemid, final String item_mid) {
        String wx_appID = "YOUR_WX_APP_ID";
        String wx_appSecret = "YOUR_WX_APP_SECRET";
        // Each call builds and registers fresh handlers with the SDK; the target URL set here is
        // the link a recipient opens.
        UMWXHandler wxHandler = new UMWXHandler(activity, wx_appID, wx_appSecret);
        wxHandler.setTargetUrl(shareUrl);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(activity, wx_appID, wx_appSecret);
        // This second WeChat handler differs only by setToCircle(true), which sends the share to
        // Moments rather than to a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTargetUrl(shareUrl);
        wxCircleHandler.addToSocialSDK();
        //QQ
        String qq_appId = "YOUR_QQ_APP_ID";
        String qq_appKey = "YOUR_QQ_APP_KEY";
        //添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, qq_appId,
                qq_appKey);
        // The QQ and QZone handlers use the same app id and key.
        qqSsoHandler.setTargetUrl(shareUrl);
        qqSsoHandler.addToSocialSDK();

        //添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, qq_appId,
                qq_appKey);
        qZoneSsoHandler.setTargetUrl(shareUrl);
        qZoneSsoHandler.addToSocialSDK();

        // The controller is looked up by the descriptor com.umeng.share, and the text, media and
        // platform contents below are set on it.
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.setShareContent(content);
        UMImage umimage;
        // A null image URL falls back to the app's launcher icon, so every platform still receives
        // an image.
        if (imagePic == null) {
            umimage = new UMImage(activity, R.drawable.ic_launcher);
        } else {
            umimage = new UMImage(activity, imagePic);
        }

        // Generic media is set first, then one platform-specific content object per platform, each
        // with its own title, text, link and the same image.
        mController.setShareMedia(umimage);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareMedia(umimage);
        mController.setShareMedia(weixinContent);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        //设置朋友圈title
        circleMedia.setTitle(title);
        circleMedia.setShareMedia(umimage);
        circleMedia.setTargetUrl(shareUrl);
        mController.setShareMedia(circleMedia);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(shareUrl);
        qzone.setTitle(title);
        qzone.setShareMedia(umimage);
        mController.setShareMedia(qzone);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setShareMedia(umimage);
        qqShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(qqShareContent);
        // Only these four platforms appear in the share panel, in this order.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);

        mController.openShare(activity,new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int stCode, SocializeEntity socializeEntity) {
                // A status code of 200 is treated as a completed share, and only then is the share
                // reported to the server.
                if (stCode == 200) {
                    Toast.makeText(CLApplication.applicationContext, "分享成功.", Toast.LENGTH_SHORT).show();
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
                    // Channel codes sent to the server are WeChat 1, Moments 2, QZone 3 and QQ 4;
                    // any other platform sends no channel parameter.
                    if (share_media==SHARE_MEDIA.QQ){
                        params.add(NetUtil.createParam("channel", 4));
                    }else if (share_media==SHARE_MEDIA.QZONE){
                        params.add(NetUtil.createParam("channel", 3));
                    }else if (share_media==SHARE_MEDIA.WEIXIN){
                        params.add(NetUtil.createParam("channel", 1));
                    }else if (share_media==SHARE_MEDIA.WEIXIN_CIRCLE){
                        params.add(NetUtil.createParam("channel", 2));
                    }
                    params.add(NetUtil.createParam("item_id", itemid));
                    params.add(NetUtil.createParam("item_mid", item_mid));
                    RequestParams requestParams = new RequestParams(params);

                    // The GET result is not shown to the user. A reply whose response field equals
                    // app_point_share only writes a debug log, and any parse exception is caught
                    // and ignored.
                    NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "app_point_share.php", requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                BaseResponseBean baseResponseBean = new Gson().fromJson(content, BaseResponseBean.class);
                                if ("app_point_share".equals(baseResponseBean.getResponse())) {
                                    Log.d("mmmmmmmmmmmmm","成功");
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else {
                    String eMsg = "";
                    // Code -101 adds a no-authorisation note to the failure toast, while 40000 is
                    // treated as a user cancel and shows its own toast instead.
                    if (stCode == -101) {
                        eMsg = "没有授权";
                    }
                    if (stCode == 40000) {
                        Toast.makeText(CLApplication.applicationContext, "取消分享", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CLApplication.applicationContext, "分享失败[" + stCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after success and failure alike, clearing the config's listeners once the
                // result has been handled.
                mController.getConfig().cleanListeners();
            }
        });
    }
}
