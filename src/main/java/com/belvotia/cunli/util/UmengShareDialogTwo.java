/*
 * Shows a full-width bottom sheet that packs a title, description, thumbnail and link into one web
 * share payload and sends it to one of four social platforms. An extra row replaces the sheet with
 * a CodesDialog. The constructor stores the inputs, inflates its own layout, sizes the window,
 * builds the payload and then attaches the handlers, so every click reuses that one payload. Share
 * rows dismiss the sheet at once and leave the outcome to a shared listener that reports only
 * through toasts on the host activity.
 */
package com.belvotia.cunli.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.belvotia.cunli.R;

/**
 * 底部弹出的分享对话框，带二维码入口
 */

public class UmengShareDialogTwo extends Dialog {
    private String title;
    private String content;
    private String imagePic;
    private String shareUrl;

    /**
     * Both are null until initShareData runs in the constructor; umWeb carries umimage as its
     * thumbnail.
     */
    private UMImage umimage = null;
    private UMWeb umWeb = null;

    /**
     * Host activity, used as the context for share actions, images, toasts and the CodesDialog.
     */
    private Activity activity;

    public UmengShareDialogTwo(Activity activity, String title, String content, String imagePic, String shareUrl) {

        super(activity, R.style.Dialog);
        this.title = title;
        this.content = content;
        this.imagePic = imagePic;
        this.shareUrl = shareUrl;
        this.activity = activity;
        // The layout must contain every row id looked up in setListener, including codes_relas,
        // and must be set before that lookup.
        setContentView(R.layout.umengsharedialog_lyt_two);
        setCanceledOnTouchOutside(true);
        // Forces full screen width and content height, overriding the size from the dialog style.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        getWindow().setAttributes(lp);
        // The payload is built before the handlers are attached, so no click can see a null umWeb.
        initShareData();
        setListener();
    }

    private void initShareData() {
        // A null or empty image string falls back to the launcher icon; any other string is used
        // unchanged as the image source.
        if (imagePic != null && !"".equals(imagePic)) {
            umimage = new UMImage(activity, imagePic);
        } else {
            umimage = new UMImage(activity, R.drawable.ic_launcher);
        }
        umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(title);//标题
        umWeb.setThumb(umimage);  //缩略图
        umWeb.setDescription(content);//描述
    }

    @Override
    public void show() {
        // Animation and bottom gravity are set after the superclass shows the window, and again on
        // every later show.
        super.show();
        getWindow().setWindowAnimations(R.style.umeng_socialize_dialog_animations);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void setListener() {
        //微信朋友圈
        findViewById(R.id.wxpyq_relyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed right after share() starts; the result reaches
                // umShareListener later and is toasted on the activity.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(umWeb)
                        .setCallback(umShareListener)
                        .share();
                dismiss();
            }
        });
        //微信
        findViewById(R.id.wx_relyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(umWeb)
                        .setCallback(umShareListener)
                        .share();
                dismiss();
            }
        });
        //QQ空间
        findViewById(R.id.qqzone_relyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(umWeb)
                        .setCallback(umShareListener)
                        .share();
                dismiss();
            }
        });
        //QQ
        findViewById(R.id.qq_relyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(umWeb)
                        .setCallback(umShareListener)
                        .share();
                dismiss();
            }
        });

        //消失
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.codes_relas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CodesDialog is built on the host activity and shown before this sheet is
                // dismissed.
                CodesDialog coded=new CodesDialog(activity);
                coded.show();
                dismiss();
            }
        });

    }

    /**
     * One listener is shared by all four share rows; onStart is empty and the other callbacks only
     * toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform != null) {
                // WEIXIN and QQ get named success texts; WEIXIN_CIRCLE and QZONE use the generic
                // one, and a null platform shows nothing.
                switch (platform) {
                    case WEIXIN:
                        Toast.makeText(activity, "微信分享成功", Toast.LENGTH_SHORT).show();
                        break;
                    case QQ:
                        Toast.makeText(activity, "QQ分享成功", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // This failure toast is shown for every error, before the message is checked.
            Toast.makeText(activity, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            // After that, a null or empty message adds nothing. A "2008" match adds a WEIXIN or QQ
            // toast and nothing for other platforms. Any other message adds a second toast with
            // the enum name, e.g. "QQ 分享失败".
            if (t != null && t.getMessage() != null && !"".equals(t.getMessage())) {
                if (t.getMessage().toString().contains("2008")) {
                    switch (platform) {
                        case WEIXIN:
                            Toast.makeText(activity, "微信没有安装", Toast.LENGTH_SHORT).show();
                            break;
                        case QQ:
                            Toast.makeText(activity, "QQ没有安装", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(activity, platform + " 分享失败", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform != null) {
                // Cancellations split like results: WEIXIN and QQ get their own text, other
                // platforms the generic one.
                switch (platform) {
                    case WEIXIN:
                        Toast.makeText(activity, "微信分享取消", Toast.LENGTH_SHORT).show();
                        break;
                    case QQ:
                        Toast.makeText(activity, "QQ分享取消", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

}
