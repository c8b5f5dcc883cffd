/*
 * Shared player for voice posts. obtain lazily creates a single process-wide instance and ignores
 * its Context. togglePlay stops current playback, or else builds a new MediaPlayer, prepares the
 * source asynchronously and starts it once it is prepared. Completion and error events are relayed
 * to listeners that are read when the event fires, so they can be set after playback has begun.
 * pause and resume are package-private for MediaManager; release frees the MediaPlayer, and the
 * next togglePlay creates a new one.
 */
package com.belvotia.cunli.ui.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 语音动态的播放器，整个应用共用一个（obtain）。togglePlay 播放一个地址或本地文件，
 * 正在播放时再调用则停止；release 之后下次 togglePlay 会重新创建 MediaPlayer。
 */
public class AudioPlayer {

	private static final String TAG = "AudioPlayer";
	private static AudioPlayer sInstance;

	private MediaPlayer mMediaPlayer;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;

	private AudioPlayer() {
	}

	public static synchronized AudioPlayer obtain(Context context) {
		if (sInstance == null) {
			sInstance = new AudioPlayer();
		}
		return sInstance;
	}

	/** The shared player, or null when nothing was obtained yet (used by MediaManager). */
	static synchronized AudioPlayer peek() {
		return sInstance;
	}

	public boolean isPlaying() {
		try {
			// Calling isPlaying on a MediaPlayer in an error state throws IllegalStateException,
			// which is reported here as not playing.
			return mMediaPlayer != null && mMediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** Starts playing the url/path, or stops when something is already playing. */
	public void togglePlay(String source) {
		if (isPlaying()) {
			// stop leaves the player allocated. The next call sees that it is not playing, so it
			// falls through to release and builds a new player.
			stop();
			return;
		}
		// Any previous player, whether stopped, finished or failed, is freed before the field is
		// overwritten.
		release();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mp);
				}
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// With no listener this returns false, and MediaPlayer then goes on to call
				// onCompletion, so the completion listener also fires after an error.
				return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
			}
		});
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// prepareAsync returns at once, so playback can only start here, once the source
				// is ready.
				mp.start();
			}
		});
		try {
			mMediaPlayer.setDataSource(source);
			mMediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			Log.e(TAG, "cannot play " + source, e);
			if (mOnErrorListener != null) {
				// A source that cannot be set or prepared is reported through the same error
				// listener, as MEDIA_ERROR_UNKNOWN with extra 0.
				mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void stop() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "stop", e);
			}
		}
	}

	void pause() {
		if (isPlaying()) {
			// The isPlaying check keeps pause from being called on a player that is idle or
			// already paused.
			mMediaPlayer.pause();
		}
	}

	void resume() {
		// Only a player that exists and is not playing is started, for example one that pause
		// paused earlier.
		if (mMediaPlayer != null && !isPlaying()) {
			try {
				mMediaPlayer.start();
			} catch (IllegalStateException e) {
				Log.w(TAG, "resume", e);
			}
		}
	}

	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void setOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}
}
