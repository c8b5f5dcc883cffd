/*
 * Extends VideoView so the page and the control bar learn of playback changes. The constructor
 * installs its own prepared, info and completion listeners on the superclass; the public setters
 * only store the page's listener, which these wrappers call after their own work. start(), pause()
 * and setFullscreen() act first, then report to VideoViewCallback and refresh the controller with
 * updateState(). The MediaPlayer handed to the callback is the one captured in onPrepared, so it
 * is null for a start() made before preparing.
 */
package com.belvotia.cunli.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * 视频播放控件（VideoView）。配合 UniversalMediaController 显示播放/暂停、进度和全屏按钮；
 * 播放、暂停、缓冲和全屏切换通过 VideoViewCallback 告诉页面。
 */
public class UniversalVideoView extends VideoView {

	private UniversalMediaController mMediaController;
	private VideoViewCallback mVideoViewCallback;
	private MediaPlayer mMediaPlayer;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private boolean mFullscreen;

	public UniversalVideoView(Context context) {
		this(context, null);
	}

	public UniversalVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UniversalVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Goes to super directly because this class's own setter only stores the listener and
		// would register nothing with VideoView.
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Kept so onStart and onPause can pass the player to the callback.
				mMediaPlayer = mp;
				if (mMediaController != null) {
					// Refreshes the bar now that duration and play state are known.
					mMediaController.updateState();
				}
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
		super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (mVideoViewCallback != null) {
					// Only buffering start and end reach the callback; every other info code is
					// just passed on.
					if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
						mVideoViewCallback.onBufferingStart(mp);
					} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
						mVideoViewCallback.onBufferingEnd(mp);
					}
				}
				// Reports the event as handled only if the page's listener says so; with none set
				// it returns false.
				return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
			}
		});
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Playback has stopped, so the refresh turns the pause icon back into play.
				if (mMediaController != null) {
					mMediaController.updateState();
				}
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mp);
				}
			}
		});
	}

	public interface VideoViewCallback {
		void onScaleChange(boolean isFullscreen);

		void onPause(final MediaPlayer mediaPlayer);

		void onStart(final MediaPlayer mediaPlayer);

		void onBufferingStart(final MediaPlayer mediaPlayer);

		void onBufferingEnd(final MediaPlayer mediaPlayer);
	}

	public void setVideoViewCallback(VideoViewCallback callback) {
		mVideoViewCallback = callback;
	}

	public void setMediaController(UniversalMediaController controller) {
		// Hides the old bar, which also cancels its pending tasks.
		if (mMediaController != null) {
			mMediaController.hide();
		}
		mMediaController = controller;
		if (controller != null) {
			controller.setMediaPlayer(this);
			// The new bar starts hidden; this also cancels the progress loop that setMediaPlayer's
			// updateState() just posted.
			controller.hide();
		}
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	@Override
	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	@Override
	public void start() {
		super.start();
		if (mVideoViewCallback != null) {
			// Passes null if start() runs before onPrepared has stored the player.
			mVideoViewCallback.onStart(mMediaPlayer);
		}
		if (mMediaController != null) {
			mMediaController.updateState();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (mVideoViewCallback != null) {
			mVideoViewCallback.onPause(mMediaPlayer);
		}
		if (mMediaController != null) {
			mMediaController.updateState();
		}
	}

	public boolean isFullscreen() {
		return mFullscreen;
	}

	/**
	 * Full screen turns the activity to landscape and hides the status bar; the page then
	 * resizes its video area in VideoViewCallback.onScaleChange.
	 */
	public void setFullscreen(boolean fullscreen) {
		// Stored first so updateState() below reads the new value for the label.
		mFullscreen = fullscreen;
		Activity activity = findActivity();
		if (activity != null) {
			// Leaving full screen always requests portrait, whatever orientation was requested
			// before.
			activity.setRequestedOrientation(fullscreen
					? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (fullscreen) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		if (mMediaController != null) {
			mMediaController.updateState();
		}
		if (mVideoViewCallback != null) {
			mVideoViewCallback.onScaleChange(fullscreen);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A tap on the video toggles the bar; returning true keeps the rest of the gesture here.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mMediaController != null) {
			mMediaController.toggleShow();
		}
		return true;
	}

	/**
	 * Unwraps context wrappers, such as a theme wrapper, until an Activity is found; returns null
	 * for a context with no activity, and then setFullscreen changes only the flag and callbacks.
	 */
	private Activity findActivity() {
		Context context = getContext();
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
