/*
 * Builds a full-width bottom-sheet dialog that packs one title, description, thumbnail and link
 * into a single web share payload. It sends that payload to one of four social platforms when the
 * matching row is tapped. The constructor stores the inputs, inflates the layout, sizes the
 * window, builds the payload and only then wires the click handlers, so every handler reuses the
 * same prepared object. Each share row starts the share with one shared callback listener and
 * closes the dialog at once. The outcome arrives later through that listener, which only shows
 * short toasts on the host activity.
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
 * 底部弹出的分享对话框
 */
public class UmengShareDialog extends Dialog {
    private  String title;
    private  String content;
    private  String imagePic;
    private  String shareUrl;

    /**
     * Both stay null until initShareData runs in the constructor; the web payload holds the
     * thumbnail built here.
     */
    private UMImage umimage = null;
    private UMWeb umWeb = null;

    /**
     * Host activity, used as the context for the share action, the image and every toast.
     */
    private Activity activity;

    public UmengShareDialog(Activity activity,String title, String content, String imagePic, String shareUrl){

        super(activity,R.style.Dialog);
        this.title = title;
        this.content = content;
        this.imagePic = imagePic;
        this.shareUrl = shareUrl;
        this.activity = activity;
        // The layout must be set before setListener runs, because findViewById looks the rows up
        // in this content view.
        setContentView(R.layout.umengsharedialog_lyt);
        setCanceledOnTouchOutside(true);
        // Overrides the size from the dialog style so the sheet spans the screen width and is only
        // as tall as its rows.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度
        lp.height = WindowManager.LayoutParams .WRAP_CONTENT; //高度
        getWindow().setAttributes(lp);
        // Order matters: umWeb must exist before any click handler passes it to a share action.
        initShareData();
        setListener();
    }
    private void initShareData() {
        // A null or empty image string falls back to the launcher icon, so the payload always has
        // a thumbnail; any other string is passed on unchanged as the image source.
        if(imagePic!=null&&!"".equals(imagePic)){
            umimage = new UMImage(activity, imagePic);
        }else{
            umimage = new UMImage(activity, R.drawable.ic_launcher);
        }
        // The link, title and description are used as given, with no null or empty checks.
        umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(title);//标题
        umWeb.setThumb(umimage);  //缩略图
        umWeb.setDescription(content);//描述

    }
    @Override
    public void show() {
        // Animation and bottom gravity are applied on every show, after the superclass has
        // displayed the window.
        super.show();
        getWindow().setWindowAnimations(R.style.umeng_socialize_dialog_animations);
        getWindow().setGravity(Gravity.BOTTOM);
    }
    private void setListener() {
        //微信朋友圈
        findViewById(R.id.wxpyq_relyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing right after share() leaves the share running; its result comes later
                // via umShareListener, which toasts on the activity rather than on this dialog.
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
    }

    /**
     * One listener serves all four share rows; onStart does nothing and the other callbacks only
     * show toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if(platform!=null){
                // Only WEIXIN and QQ have their own text, so WEIXIN_CIRCLE and QZONE fall through
                // to the generic success toast; a null platform shows nothing.
                switch (platform){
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
            // A null or empty error message shows nothing. A message containing "2008" toasts only
            // for WEIXIN or QQ and stays silent for other platforms. Any other message toasts the
            // enum name plus the failure text, e.g. "QZONE 分享失败".
            if(t!=null&&t.getMessage()!=null&&!"".equals(t.getMessage())){
                if(t.getMessage().toString().contains("2008")){
                    switch (platform){
                        case WEIXIN:
                            Toast.makeText(activity, "微信没有安装", Toast.LENGTH_SHORT).show();
                            break;
                        case QQ:
                            Toast.makeText(activity, "QQ没有安装", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }else{
                    Toast.makeText(activity, platform + " 分享失败", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellations split the same way as results: WEIXIN and QQ get their own text, every
            // other platform gets the generic one.
            if(platform!=null){
                switch (platform){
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
