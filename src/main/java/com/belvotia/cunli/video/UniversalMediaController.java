/*
 * Builds a bottom control bar in code (play/pause button, seek bar, time label and full-screen
 * label) over a UniversalVideoView, which hands itself over through setMediaPlayer. show() makes
 * the bar visible and schedules mHideTask. updateState() refreshes the icon and label and restarts
 * mProgressTask, which reposts itself each second only while the bar shows, the user is not
 * dragging and the video plays. Both tasks share one main-thread Handler, and hide() removes both,
 * so a hidden bar does no periodic work. The seek bar counts in thousandths of the duration.
 */
package com.belvotia.cunli.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 盖在 UniversalVideoView 上的播放控制条：播放/暂停、进度条、时间和全屏切换。
 * 点视频显示，3 秒无操作自动隐藏。
 */
public class UniversalMediaController extends FrameLayout {

	/**
	 * Milliseconds before mHideTask runs; every show() restarts this count.
	 */
	private static final int SHOW_TIMEOUT = 3000;

	/**
	 * Uses the main looper so posted tasks run on the UI thread, where the views may be touched.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set by setMediaPlayer and null until then; every use checks for null first.
	 */
	private UniversalVideoView mPlayer;
	private final LinearLayout mBar;
	private final ImageButton mPauseButton;
	private final SeekBar mProgress;
	private final TextView mTime;
	private final TextView mScaleButton;
	/**
	 * True between show() and hide(); toggleShow and the progress loop both read it.
	 */
	private boolean mShowing;
	/**
	 * True while the user holds the seek bar thumb; setProgress then leaves the bar alone so
	 * updates do not fight the finger.
	 */
	private boolean mDragging;

	private final Runnable mHideTask = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	/**
	 * Updates once now and reposts every 1000 ms; the loop ends by itself once playback pauses or
	 * the bar hides, and updateState() starts it again.
	 */
	private final Runnable mProgressTask = new Runnable() {
		@Override
		public void run() {
			setProgress();
			if (mShowing && !mDragging && mPlayer != null && mPlayer.isPlaying()) {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public UniversalMediaController(Context context) {
		this(context, null);
	}

	public UniversalMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converted from dp so the padding scales with screen density.
		int pad = dp(6);
		mBar = new LinearLayout(context);
		mBar.setOrientation(LinearLayout.HORIZONTAL);
		mBar.setGravity(Gravity.CENTER_VERTICAL);
		mBar.setBackgroundColor(Color.parseColor("#88000000"));
		mBar.setPadding(pad, pad, pad, pad);

		mPauseButton = new ImageButton(context);
		mPauseButton.setBackgroundColor(Color.TRANSPARENT);
		mPauseButton.setImageResource(android.R.drawable.ic_media_play);
		mPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPauseResume();
				// Restarts the hide countdown so the bar stays up after the tap, and refreshes the
				// icon through updateState().
				show();
			}
		});
		mBar.addView(mPauseButton);

		mProgress = new SeekBar(context);
		// A fixed 0..1000 range maps positions as thousandths of the duration, whatever the video
		// length.
		mProgress.setMax(1000);
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser filters out the calls made by setProgress itself, which would otherwise
				// seek the player to the position just read.
				if (fromUser && mPlayer != null) {
					long duration = mPlayer.getDuration();
					// Long arithmetic keeps duration * progress from overflowing int on long
					// videos; example: duration 240000 ms and progress 250 give 240000 * 250 /
					// 1000 = 60000 ms.
					mPlayer.seekTo((int) (duration * progress / 1000L));
					setProgress();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mDragging = true;
				// Cancels auto-hide so the bar cannot vanish mid-drag; onStopTrackingTouch calls
				// show(), which restarts both the countdown and the progress loop.
				mHandler.removeCallbacks(mHideTask);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mDragging = false;
				show();
			}
		});
		// Zero width with weight 1 lets the seek bar fill whatever width the button and labels
		// leave.
		mBar.addView(mProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mTime = new TextView(context);
		mTime.setTextColor(Color.WHITE);
		mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mTime.setText("00:00/00:00");
		mBar.addView(mTime);

		mScaleButton = new TextView(context);
		mScaleButton.setTextColor(Color.WHITE);
		mScaleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mScaleButton.setPadding(pad * 2, 0, pad, 0);
		mScaleButton.setText("全屏");
		mScaleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer != null) {
					mPlayer.setFullscreen(!mPlayer.isFullscreen());
				}
				show();
			}
		});
		mBar.addView(mScaleButton);

		// Pinned to the bottom of this frame and kept GONE until the first show().
		addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		mBar.setVisibility(GONE);
	}

	/**
	 * Called from UniversalVideoView.setMediaController, which hides the bar right afterwards.
	 */
	void setMediaPlayer(UniversalVideoView player) {
		mPlayer = player;
		updateState();
	}

	/** Shows the bar and hides it again after 3 seconds. */
	void show() {
		mShowing = true;
		mBar.setVisibility(VISIBLE);
		updateState();
		// Removing before posting keeps a single pending hide, so repeated taps extend the timeout
		// instead of stacking hides.
		mHandler.removeCallbacks(mHideTask);
		mHandler.postDelayed(mHideTask, SHOW_TIMEOUT);
	}

	void hide() {
		mShowing = false;
		mBar.setVisibility(GONE);
		mHandler.removeCallbacks(mHideTask);
		// Also stops the progress loop, which would otherwise keep reposting while the video
		// plays.
		mHandler.removeCallbacks(mProgressTask);
	}

	void toggleShow() {
		if (mShowing) {
			hide();
		} else {
			show();
		}
	}

	/** Refreshes button icons, the full-screen label and the progress. */
	void updateState() {
		boolean playing = mPlayer != null && mPlayer.isPlaying();
		mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
		mScaleButton.setText(mPlayer != null && mPlayer.isFullscreen() ? "退出全屏" : "全屏");
		// Remove-then-post keeps exactly one copy of the progress loop queued.
		mHandler.removeCallbacks(mProgressTask);
		mHandler.post(mProgressTask);
	}

	/**
	 * start() and pause() are UniversalVideoView's overrides, which notify its callback and call
	 * updateState() back here.
	 */
	private void doPauseResume() {
		if (mPlayer == null) {
			return;
		}
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		} else {
			mPlayer.start();
		}
	}

	private void setProgress() {
		if (mPlayer == null || mDragging) {
			return;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		// Before the video is prepared the duration is not positive, so the bar is left alone
		// rather than dividing by zero; example: 30000 of 120000 ms gives 250.
		if (duration > 0) {
			mProgress.setProgress((int) (1000L * position / duration));
		}
		// The buffer percentage (0..100) times 10 fits the 0..1000 scale.
		mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
		mTime.setText(stringForTime(position) + "/" + stringForTime(Math.max(duration, 0)));
	}

	/**
	 * Hours appear only when non-zero; example: 3725000 ms is 3725 s, giving "1:02:05", while
	 * 65000 ms gives "01:05".
	 */
	private static String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taps on the area above the video (the controller usually covers it) toggle the bar.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			toggleShow();
		}
		// Consuming every event keeps the whole gesture here instead of letting it reach views
		// beneath.
		return true;
	}

	private int dp(float v) {
		// Adding 0.5 before the int cast rounds to the nearest pixel; example: 6 dp at density
		// 1.33 is 7.98, giving 8 instead of 7.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics()) + 0.5f);
	}
}
