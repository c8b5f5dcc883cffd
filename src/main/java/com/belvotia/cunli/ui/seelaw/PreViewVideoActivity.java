/*
 * Plays back a recorded video whose local path, length and screenshot path come from intent
 * extras, lets the user type a caption of up to 50 characters, and publishes the video in two
 * chained requests. The first request uploads the file, and its success callback calls addDynamic,
 * which posts the caption, location, returned URLs, screenshot and duration. Playback starts in
 * onPrepared, which also starts the handler's progress poll; onPause and onResume use mNeedResume
 * to hand playback across. The text watcher sets cansend, which the release click checks, and the
 * static instance lets the publish callback close this screen.
 */
package com.belvotia.cunli.ui.seelaw;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.VedioFabuBean;
import com.belvotia.cunli.bean.VedioUpBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.io.File;

import mabeijianxi.camera.util.DeviceUtils;
import mabeijianxi.camera.util.FileUtils;
import mabeijianxi.camera.util.StringUtils;
import mabeijianxi.camera.views.SurfaceVideoView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 视频预览
 */
public class PreViewVideoActivity extends BaseFrangmentActivity implements SurfaceVideoView.OnPlayStateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener
{
    /** The open preview screen, so that the publish screen can close it after publishing. */
    public static PreViewVideoActivity instance;
    /**
     * Set in onPause only when the video was playing, and cleared in onResume, so a video that was
     * not playing when the screen paused stays stopped on return.
     */
    private boolean mNeedResume;
    private SurfaceVideoView mVideoView;

    private String mPath;
    /**
     * videoUri is a local file path: it is played, uploaded as the "vedio" part and sent as
     * originUrl. videoScreenshot is the local image file sent as "file".
     */
    private String videoUri, videoScreenshot;
    private View mLoading;
    private View mPlayerStatus;

    private TextView txt_right;

    private ImageView title_back_iv, playpic_iv;

    private TextView video_release;
    private EditText et_send_content;

    /**
     * Length from the "video_time" extra, 0 if absent, sent as the "seconds" string.
     */
    private int vedio_time;//视频的时间
    /**
     * Written only by EditChangedListener.afterTextChanged and read by the release click, so it
     * reflects the caption after the latest edit.
     */
    private Boolean cansend = false;
    /**
     * The prepared player from onPrepared; null until then, which the poll never hits because its
     * first message is sent after this is assigned.
     */
    private MediaPlayer mp;
    /**
     * Its max is the duration in milliseconds, so progress is the play position in milliseconds.
     */
    private ProgressBar seekbar_sbr;


    /**
     * Message 0 copies the current position to the progress bar, but only while the view exists
     * and is playing.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            int what = msg.what;
            switch (what)
            {
                case 0:
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        seekbar_sbr.setProgress(mp.getCurrentPosition());
                    }
                    break;
            }
            // Reposts itself every 30 ms whatever the message, so the progress poll runs until the
            // screen is destroyed. The first message is sent from onPrepared.
            handler.sendEmptyMessageDelayed(0, 30);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        // Keeps the display awake for the whole preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.vedio_preview);

        Intent intent = getIntent();

        videoUri = intent.getStringExtra("video_uri");

        vedio_time = intent.getIntExtra("video_time", 0);
        videoScreenshot = intent.getStringExtra("video_screenshot");
        // Without a video path the screen closes before any view is bound, so the lifecycle
        // methods check mVideoView for null.
        if (StringUtils.isEmpty(videoUri))
        {
            finish();
        } else
        {
            mVideoView = (SurfaceVideoView) findViewById(R.id.videoview);
            txt_right = (TextView) findViewById(R.id.title_right_tv);
            txt_right.setOnClickListener(this);
            title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
            title_back_iv.setOnClickListener(this);

            seekbar_sbr = (ProgressBar) findViewById(R.id.seekbar_sbr);
            video_release = (TextView) findViewById(R.id.video_release);
            et_send_content = (EditText) findViewById(R.id.et_send_content);// 内容
            et_send_content.addTextChangedListener(new EditChangedListener());


            int screenWidth = getScreenWidth(this);
            // Keeps a 360:385 box at full screen width, multiplying before dividing to limit
            // integer truncation: 1080 px wide gives 1080 * 385 / 360 = 1155 px high.
            int videoHight = screenWidth * 385 / 360;
            mVideoView.getLayoutParams().height = videoHight;
            mVideoView.requestLayout();
            mLoading = findViewById(R.id.loading);

            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnPlayStateListener(this);
            mVideoView.setOnErrorListener(this);
            mVideoView.setOnClickListener(this);
            mVideoView.setOnInfoListener(this);
            mVideoView.setOnCompletionListener(this);

            video_release.setOnClickListener(this);
            findViewById(R.id.root).setOnClickListener(this);
            // Preparation runs asynchronously; playback begins when onPrepared is called.
            mVideoView.setVideoPath(videoUri);
            // The release button starts disabled and gray; only the text watcher enables it.
            video_release.setEnabled(false);
            video_release.setBackgroundResource(R.drawable.grays_rounds);
        }
    }

    /**
     * Returns the width in pixels of the given activity's default display.
     */
    public int getScreenWidth(Activity context) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int W = mDisplayMetrics.widthPixels;
        return W;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mVideoView != null && mNeedResume)
        {
            mNeedResume = false;
            // If the player was released while the screen was away, the video is reopened and
            // prepared again instead of resumed.
            if (mVideoView.isRelease()) {
            mVideoView.reOpen();
            } else {
                mVideoView.start();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying())
        {
            mNeedResume = true;
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Releases the player, stops the 30 ms poll by clearing every queued message, and clears
        // the static reference only if it still points here, so a newer screen's reference is
        // kept.
        if (mVideoView != null)
        {
            mVideoView.release();
            mVideoView = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean isPlaying)
    {

    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Sets the volume from the system volume and starts playback, then keeps the player for
        // the poll, sizes the progress bar, starts polling and hides the loading overlay.
        mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(PreViewVideoActivity.this));
        mVideoView.start();
        this.mp=mp;
        seekbar_sbr.setMax(mp.getDuration());
        handler.sendEmptyMessage(0);
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Any player error closes the screen; returning false lets MediaPlayer also call the
     * completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        if (!isFinishing())
        {
        }
        finish();
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Volume keys go to the video view and still pass on to the default handling below.
        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mVideoView.dispatchKeyEvent(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The right title button only shows a saved toast and closes the screen, with no
            // upload.
            case R.id.title_right_tv:
                ToastUtils.ShowToastMessage("保存成功", this);
                finish();
                break;

            case R.id.title_back_iv:
                hesitate();
                break;

            case R.id.video_release:

                // An empty or whitespace-only caption shows a toast; a non-empty one uploads only
                // if the watcher last set cansend.
                if (et_send_content.getText().toString().trim().length() == 0) {
                    ToastUtils.ShowToastMessage("请填写发布内容", this);
                } else {
                    if (cansend) {
                        uploadVedio();
                    } else {
                        ToastUtils.ShowToastMessage("发布内容超过限制50字", this);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void uploadVedio() {
        // Shows a loading dialog that stays open through both requests. Only the upload's error
        // callback or the publish callbacks close it, and upload success goes straight to
        // addDynamic with the returned data.
        if (NetUtil.isNetAvailable(this)) {

            ResponseDialog.showLoading(this, "正在上传视频");
            String url = HttpUrl.getUrl(HttpUrl.SVIDEO_UPLOAD);

            OkGo.<VedioUpBean>post(url)
                    .tag(this)
                    .params("vedio", new File(videoUri))
                    .execute(new JsonCallback<VedioUpBean>(VedioUpBean.class) {
                        @Override
                        public void onSuccess(VedioUpBean vedioUpBean, Call call, Response response) {
                            addDynamic(vedioUpBean.data);

                        }


                        @Override
                        public void onError(Call call, Response response, Exception e) {

                            super.onError(call, response, e);
                            ResponseDialog.closeLoading();
                        }
                    });

        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }

    }

    private void addDynamic(VedioUpBean.VedioUploadBean data) {
        if (NetUtil.isNetAvailable(this)) {

            // The caption is sent as both content and title, with the coordinates from the
            // application's stored location and the URLs returned by the upload.
            String urlFabu = HttpUrl.getUrl(HttpUrl.SVIDEO_PUBLISH);//动态发布
            Tools.urlEncoder(et_send_content.getText() + "");
            OkGo.<VedioFabuBean>post(urlFabu)
                    .tag(this)
                    .params("content", "" + et_send_content.getText())
                    .params("title", "" + et_send_content.getText())
                    .params("lat", "" + CLApplication.location.getLatitude())
                    .params("lng", "" + CLApplication.location.getLongitude())
                    .params("originUrl", videoUri)
                    .params("videoUrl", data.videoUrl)
                    .params("originUrl", data.originUrl)
                    .params("file", new File(videoScreenshot))//视频截图
                    .params("seconds", "" + vedio_time)//视频时长
                    .execute(new JsonCallback<VedioFabuBean>(VedioFabuBean.class) {

                        @Override
                        public void onSuccess(VedioFabuBean bean, Call call, Response response) {

                            // A null or false result shows the failure toast and closes the
                            // loading dialog.
                            if ((bean.getResult() != null) && (!"".equals(bean.getResult())))

                            {
                                // On a true result this shows the awaiting-review toast, closes
                                // the dialog and sets the static refresh flags of the list screen
                                // and the tab fragment so they reload, then closes the stored
                                // screen and this one.
                                if (bean.getResult()) {
                                    ToastUtils.showCustomToast2(PreViewVideoActivity.this, "发布成功", R.drawable.copy_ok, "正在等待审核", "");
                                    ResponseDialog.closeLoading();
                                    SeeLawListActivity.refreshVideo=true;
                                    TabSeeLawFragment.upDataRefresh = true;
                                    if ((PreViewVideoActivity.instance!=null)&&(!(PreViewVideoActivity.instance.isFinishing())) ) {
                                        PreViewVideoActivity.instance.finish();
                                    }
                                    finish();
                                } else {
                                    // A false result keeps the user on this screen with the
                                    // caption, so the release button can be pressed again.
                                    showToast("发布失败");
                                    ResponseDialog.closeLoading();
                                }
                            } else {
                                showToast("发布失败");
                                ResponseDialog.closeLoading();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {

                            // Network or parse failures show the same failure toast and close the
                            // dialog.
                            super.onError(call, response, e);
                            showToast("发布失败");
                            ResponseDialog.closeLoading();
                        }
                    });

        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }

    }


    /**
     * 校验发布内容不为空
     *
     * @return
     */
    private boolean validate()
    {
        // Same whitespace-trimmed emptiness check as the release click, returning false after the
        // toast.
        boolean result = true;
        String name = et_send_content.getText().toString().trim();
        if (name.length() == 0)
        {

            String message = "请填写发布内容";
            ToastUtils.ShowToastMessage(message, this);
            result = false;

        }
        return result;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // Fills the progress bar to the full duration unless closing, then reopens the video in
        // the view.
        if (!isFinishing())
        {
            seekbar_sbr.setProgress(mp.getDuration());

        }
        mVideoView.reOpen();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        switch (what)
        {
            // Once the first frame renders, the placeholder background is cleared with
            // setBackground on Jelly Bean and later, or with the older setBackgroundDrawable
            // before that.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (DeviceUtils.hasJellyBean())
                {
                    mVideoView.setBackground(null);
                } else
                {
                    mVideoView.setBackgroundDrawable(null);
                }
                break;
            // Playback pauses while the player buffers and restarts when buffering ends, unless
            // the screen is closing.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing())
                {
                    mVideoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing())
                {
                    mVideoView.start();
                }

                break;
        }
        return false;
    }

    public void onBackPressed()
    {
        hesitate();
    }

    /**
     * Asks before leaving: the positive button only dismisses the dialog, while the negative one
     * deletes the directory named by the "output_directory" extra and closes the screen.
     */
    private void hesitate()
    {

        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("该视频还没有保存，确定要放弃吗");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认放弃", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                FileUtils.deleteDir(getIntent().getStringExtra("output_directory"));
                dialog.dismiss();
                finish();
            }
        });
        builder.create(false).show();
    }

    /**
     * 限制输入字数并更新发布按钮状态
     */
    private class EditChangedListener implements TextWatcher
    {
        /**
         * The caption after the latest change, read in afterTextChanged.
         */
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private int max = 50;
        /**
         * Caption length before the change; the onTextChanged parameter of the same name shadows
         * this field, so it is not overwritten there.
         */
        private int before;
        private int end;
        /**
         * Index where the latest insertion began, used to find where the excess starts.
         */
        private int insertCur;

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            before = et_send_content.getText().toString().length();
            System.out.println(start + "======" + count);

        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            temp = s;
            // Index of the last inserted character: pasting 3 characters at index 10 gives 12.
            end = start + count - 1;
            insertCur = start;
            System.out.println(start + "======PP" + count);
            // Enables the button when characters were inserted or the change starts after index 0,
            // so text remains before it; a change at index 0 that inserts nothing, such as
            // clearing everything, disables it.
            if (count > 0)
            {
                video_release.setEnabled(true);
                video_release.setBackgroundResource(R.drawable.reds_round);

            } else if (start > 0)
            {
                video_release.setEnabled(true);
                video_release.setBackgroundResource(R.drawable.reds_round);
            } else
            {
                video_release.setEnabled(false);
                video_release.setBackgroundResource(R.drawable.grays_rounds);

            }
        }

        public void afterTextChanged(Editable s)
        {
            editStart = et_send_content.getSelectionStart();
            editEnd = et_send_content.getSelectionEnd();
            // 超过最大字数时删除多余部分
            if (temp.length() > max)
            {

                et_send_content.getSelectionEnd();
                // Cuts the characters past the limit up to the cursor. For example, 48 existing
                // characters plus 5 typed at index 48: temp is 53 long, the cut runs from 48 + 50
                // - 48 = 50 to 53, leaving exactly 50.
                s.delete(insertCur + max - before, editEnd);
                // Re-sets the text while keeping the cursor and selection state.
                et_send_content.setTextKeepState(s);
                ToastUtils.ShowToastMessage("标题限50字内", PreViewVideoActivity.this);
                cansend = false;

            }
            // The final value depends only on whether the caption is empty, so it also decides the
            // result after a cut.
            if (temp.length() == 0)
            {
                cansend = false;

            } else
            {
                cansend = true;

            }
        }
    }
}
