/*
 * Hold-to-talk button. Pressing it starts a worker thread that reads 16 kHz mono 16-bit PCM from
 * the mic into a raw file in the cache directory. Releasing it stops the thread and posts
 * AudioFinishRecorderListener.onFinished(seconds, path) to the main thread. Dragging more than 50
 * dp above the button arms a cancel, and releasing then deletes the file. A recording shorter than
 * one second is also deleted, with a toast. mRecording is the flag shared by the UI thread and the
 * worker, and the button text follows mState.
 */
package com.belvotia.cunli.ui.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 按住说话的录音按钮。按下开始录音（16 kHz、单声道、16 位 PCM 原始数据写入缓存目录），
 * 松开结束并回调 AudioFinishRecorderListener.onFinished(秒数, 文件路径)；
 * 手指上滑到按钮上方再松开则取消，录音太短也不回调。
 */
public class AudioRecordButton extends Button {

	private static final String TAG = "AudioRecordButton";
	/** Sample rate of the raw file; the publish screen encodes it to mp3 at 16000 Hz. */
	private static final int SAMPLE_RATE = 16000;
	private static final float MIN_SECONDS = 1f;

	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCEL = 3;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final int mCancelDistance;
	private int mState = STATE_NORMAL;
	private AudioFinishRecorderListener mListener;

	private volatile boolean mRecording;
	private Thread mRecordThread;
	private File mFile;
	private long mStartTime;

	public AudioRecordButton(Context context) {
		this(context, null);
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp converted to pixels: at density 3.0 this is 150 px, so the finger must be more
		// than 150 px above the button's top edge to arm the cancel.
		mCancelDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		changeState(STATE_NORMAL);
	}

	public interface AudioFinishRecorderListener {
		void onFinished(float seconds, String filePath);
	}

	public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	/** Shows (true) or hides (false) the button. */
	public void setViewVisibility(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getY is measured from the view's own top, so it goes negative once the finger is above
		// the button.
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// If recording fails to start, the state stays normal; the following UP then finds
			// mRecording false and only resets the text.
			if (startRecording()) {
				changeState(STATE_RECORDING);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRecording) {
				// Moving back down below the threshold disarms the cancel again.
				changeState(y < -mCancelDistance ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
			}
			break;
		case MotionEvent.ACTION_UP:
			finishRecording(mState == STATE_WANT_TO_CANCEL);
			break;
		case MotionEvent.ACTION_CANCEL:
			// When the system takes the gesture away, the recording is always thrown away.
			finishRecording(true);
			break;
		default:
			break;
		}
		// Returning true for every event keeps MOVE and UP events arriving for this gesture.
		return true;
	}

	private void changeState(int state) {
		mState = state;
		switch (state) {
		case STATE_RECORDING:
			setText("松开 结束");
			break;
		case STATE_WANT_TO_CANCEL:
			setText("松开手指，取消发送");
			break;
		default:
			setText("按住 说话");
			break;
		}
	}

	private boolean startRecording() {
		// A second DOWN while already recording keeps the current recording.
		if (mRecording) {
			return true;
		}
		// The external cache directory is null when shared storage is not available, and the
		// internal cache is used instead.
		File dir = getContext().getExternalCacheDir();
		if (dir == null) {
			dir = getContext().getCacheDir();
		}
		mFile = new File(dir, "voice_" + System.currentTimeMillis() + ".raw");
		// getMinBufferSize returns a negative error code for unsupported settings, and Math.max
		// with 2048 keeps the size positive. For example, a minimum of 1280 bytes becomes a
		// 4096-byte record buffer.
		final int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		final AudioRecord audioRecord;
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					Math.max(minBuffer, 2048) * 2);
			// Failures from the constructor or from startRecording arrive as RuntimeExceptions and
			// are caught below, so the touch still ends normally.
			audioRecord.startRecording();
		} catch (RuntimeException e) {
			Log.e(TAG, "cannot start recording", e);
			Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
			return false;
		}
		// mRecording is volatile, so the worker sees the false written by finishRecording on the
		// UI thread and leaves its loop.
		mRecording = true;
		mStartTime = SystemClock.elapsedRealtime();
		final File target = mFile;
		mRecordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Buffer sizes are worked out in bytes and then halved into shorts: 2048 bytes
				// gives 1024 samples, which are written back out as 2048 bytes per read.
				short[] buffer = new short[Math.max(minBuffer, 2048) / 2];
				byte[] bytes = new byte[buffer.length * 2];
				OutputStream out = null;
				try {
					out = new BufferedOutputStream(new FileOutputStream(target));
					while (mRecording) {
						int read = audioRecord.read(buffer, 0, buffer.length);
						for (int i = 0; i < read; i++) {
							// Each sample is written low byte first, the little-endian order of
							// 16-bit PCM.
							bytes[i * 2] = (byte) (buffer[i] & 0xff);
							bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
						}
						// read can be 0 or a negative error code; then the for loop copies nothing
						// and nothing is written.
						if (read > 0) {
							out.write(bytes, 0, read * 2);
						}
					}
				} catch (IOException e) {
					Log.e(TAG, "write " + target, e);
				} finally {
					try {
						audioRecord.stop();
					} catch (IllegalStateException e) {
						Log.w(TAG, "stop", e);
					}
					audioRecord.release();
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							Log.w(TAG, "close", e);
						}
					}
				}
			}
		}, "AudioRecordButton");
		mRecordThread.start();
		return true;
	}

	private void finishRecording(boolean cancel) {
		if (!mRecording) {
			changeState(STATE_NORMAL);
			return;
		}
		// The time from DOWN to UP is measured with elapsedRealtime, which is unaffected by
		// changes to the wall clock. For example, 850 ms gives 0.85 s, below MIN_SECONDS, so the
		// file is deleted and the "too short" toast is shown.
		final float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
		mRecording = false;
		try {
			// The UI thread waits at most one second for the worker to leave its loop and close
			// the file before the file is deleted or handed on.
			mRecordThread.join(1000);
		} catch (InterruptedException e) {
			// The interrupt flag is set again so callers further up can still see it.
			Thread.currentThread().interrupt();
		}
		changeState(STATE_NORMAL);
		if (cancel || seconds < MIN_SECONDS) {
			if (!cancel) {
				Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
			}
			mFile.delete();
			return;
		}
		if (mListener != null) {
			final String path = mFile.getAbsolutePath();
			// The listener is posted to the main looper, so it runs after this touch event has
			// returned.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onFinished(seconds, path);
				}
			});
		}
	}
}
