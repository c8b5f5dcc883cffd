/*
 * Static hooks that pause, resume and release the shared AudioPlayer without ever creating it.
 * isPause records that this class did the pausing, so resume restarts only what pause stopped.
 */
package com.belvotia.cunli.ui.record;

/**
 * 跟随页面生命周期控制共用的语音播放器（AudioPlayer）：页面被遮住时暂停，
 * 回到前台时继续，页面销毁时释放。
 */
public class MediaManager {

	private static boolean isPause;

	private MediaManager() {
	}

	public static void pause() {
		AudioPlayer player = AudioPlayer.peek();
		if (player != null && player.isPlaying()) {
			player.pause();
			isPause = true;
		}
	}

	public static void resume() {
		AudioPlayer player = AudioPlayer.peek();
		if (player != null && isPause) {
			player.resume();
			isPause = false;
		}
	}

	public static void release() {
		AudioPlayer player = AudioPlayer.peek();
		if (player != null) {
			player.release();
		}
		isPause = false;
	}
}
