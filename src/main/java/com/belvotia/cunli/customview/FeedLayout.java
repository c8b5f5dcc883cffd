/*
 * A LinearLayout that shows a voice item's play icon and duration label, forwards taps to a
 * FeedLayoutClickListener, and plays audio through a caller-supplied AudioPlayer and Timer.
 * playVoiceTest works as a toggle: if the player is playing, it stops it and restores the full
 * duration. Otherwise it starts playback and a once-per-second countdown whose ticks, run on the
 * Timer thread, are posted to playHandler for display. Tool.isFlagPlay and isPlaying are static
 * and shared across instances.
 */
package com.belvotia.cunli.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.record.AudioPlayer;
import com.belvotia.cunli.ui.record.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class FeedLayout extends LinearLayout{
	
	private static final String TAG = FeedLayout.class.getSimpleName();

	private View view;
	public ImageView iv_pause;//播放按键
	private TextView tv_time;//音频长度
	private AudioPlayer mAudioPlayer;
	private FeedLayoutClickListener mFeedLayoutClickListener;//点击监听事件
	
	private Context mContext;
	/**
	 * Full clip length in seconds, parsed from voiceTime. If parsing fails it keeps its previous
	 * value, which is 0 on a new view.
	 */
	public int mVoiceTime;
	
	private MediaPlayer mediaPlayer;
	/**
	 * isPlaying is static and so shared by every FeedLayout; each instance keeps its own timer.
	 */
	private Timer timer = null;
	private TimerTask mTimerTask = null;
	private static boolean isPlaying = false;
	/**
	 * Countdown counter, decremented on the Timer thread and reset to mVoiceTime when it stops or
	 * reaches zero.
	 */
	private int voiceSeconds;
	
	public FeedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@TargetApi(11)
	public FeedLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public FeedLayout(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		this.mContext = context;
		// With attachToRoot true, inflate returns this layout itself, so view is the FeedLayout
		// and the click listener below covers its whole area.
		view = LayoutInflater.from(mContext).inflate(R.layout.view_custom_play_voice_layout,this,true);
		tv_time = (TextView)view.findViewById(R.id.tv_time);
		iv_pause = (ImageView)view.findViewById(R.id.iv_pause);
		bindClickListener();
	}

	private void bindClickListener() {
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mFeedLayoutClickListener != null){
					mFeedLayoutClickListener.pauseClick();
				}
			}
		});
	}
	
	public void setFeedLayoutClickListener(FeedLayoutClickListener feedLayoutClickListener){
		this.mFeedLayoutClickListener = feedLayoutClickListener;
	}

	/**
	 * When starting, playTimer must not be cancelled, or schedule throws IllegalStateException.
	 * The countdown cancels its own timer at the end, so each start needs a new Timer.
	 */
	public void playVoiceTest(AudioPlayer audioPlayer, Timer playTimer, String voiceData, String voiceTime) {
			timer = playTimer;
			mAudioPlayer = audioPlayer;
			try {
				mVoiceTime = Integer.parseInt(voiceTime);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			voiceSeconds = mVoiceTime;
			if(mAudioPlayer.isPlaying()){
				Tool.isFlagPlay = true;
				mAudioPlayer.stop();
				mAudioPlayer.release();
				iv_pause.setImageResource(R.drawable.img_recoder_voice_stop_two);
				setItemTime(mVoiceTime+"\"");
				if (timer != null) {
					timer.cancel();
					timer = null;
					if (mTimerTask != null) {
						mTimerTask.cancel();
						mTimerTask = null;
					}
					voiceSeconds = mVoiceTime;
				}
			}else{
				mAudioPlayer.togglePlay(voiceData);
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						voiceSeconds = voiceSeconds-1;
						Message message = new Message();
						message.what = 1;
						message.obj = voiceSeconds;
						playHandler.sendMessage(message);
						if (voiceSeconds < 1) {
							voiceSeconds = mVoiceTime;
							if (timer != null) {
								timer.cancel();
								mTimerTask.cancel();
								timer = null;
							}
						}
					}
				};
				// The first tick fires after one second, then every second. With voiceTime "5" the
				// task posts 4, 3, 2, 1, 0; at 0 it resets voiceSeconds to 5 and cancels the
				// timer.
				timer.schedule(mTimerTask, 1000, 1000);
			}
			// Registered on every call, in both branches. On completion the label returns to the
			// full length with the stop icon, and the countdown stops.
			mAudioPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					setItemTime(mVoiceTime+"\"");
					Tool.isFlagPlay = true;
					if (timer != null) {
						timer.cancel();
						mTimerTask.cancel();
						timer = null;
					}
				}
			});
			mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return false;
				}
			});
	}
	
	/**
     * 进度更新
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
        	if(msg.what==1){
        		// Starts the animation once, on the first tick: with mVoiceTime 5 the first
        		// message carries 4, and 5 - 4 is 1.
        		if(mVoiceTime-(Integer)msg.obj==1)
        			showAnimation();
            	tv_time.setText(msg.obj + "\"");
            	if(mAudioPlayer.isPlaying()){
	        		Tool.isFlagPlay = true;
            	}
            }else if(msg.what==10){
            	tv_time.setText(msg.obj + "\"");
				if (timer != null) {
					timer.cancel();
					mTimerTask.cancel();
					timer = null;
				}
            }
            super.handleMessage(msg);
        }
    };
    

    /**
     * 设置播放动画
     */
    private void showAnimation(){
    	iv_pause.setImageResource(R.drawable.play_voice_two);
    	// The cast needs play_voice_two to be an animation-list drawable; any other drawable type
    	// throws ClassCastException here.
    	AnimationDrawable animationDrawable = (AnimationDrawable)iv_pause.getDrawable();
    	animationDrawable.start();
    }
	
	public void setItemTime(String voiceTime){
		tv_time.setText(voiceTime);
		iv_pause.setImageResource(R.drawable.img_recoder_voice_stop_two);
	}
	
	public String getItemTime(){
		return (!TextUtils.isEmpty(tv_time.getText())) ? tv_time.getText().toString() : "";
	}
	
	public void stopPlayVoice() {
		// Stops playback through mAudioPlayer as well as mediaPlayer.
		if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
			mAudioPlayer.stop();
			mAudioPlayer.release();
		}
		// mediaPlayer is stopped, released and cleared only while it reports playing. An
		// IllegalStateException from it is printed and swallowed.
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		if (timer != null) {
			timer.cancel();
			iv_pause.setBackgroundResource(R.drawable.img_recoder_voice_stop_two);
		}
		isPlaying = false;
	}
	
	/**
	 * 点击监听接口
	 */
	public interface FeedLayoutClickListener{
		public void pauseClick();
	 }
	
}
