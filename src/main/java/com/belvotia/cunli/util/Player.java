package com.belvotia.cunli.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Plays one audio address with a MediaPlayer, moving a seek bar and reporting the position once
 * a second while it plays. Also keeps the state needed to pause for a call or while the screen is
 * away and to resume afterwards.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

    /** Told the player once, so that it can add its own listeners. */
    public interface setPlayerComtion {
        void setPlayerListener(MediaPlayer mediaPlayer);
    }

    /** Told the playing position (ms) once a second while playing. */
    public interface updateTime {
        void setUpdateTimeUi(int postionTime);
    }

    public MediaPlayer mediaPlayer;
    private final SeekBar skbProgress;
    private final String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private updateTime timeListener;
    private boolean prepared;
    private boolean preparing;
    private boolean startWhenPrepared;
    private boolean pausedByCall;
    /** 0: it was playing when the screen went away and resumes on return; 1: it stays paused. */
    private int flag = 1;

    /**
     * Reposts itself only while playing; after a pause or stop it ends, and start() posts it
     * again.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                if (skbProgress != null && duration > 0) {
                    // The long product avoids int overflow: max 1000 at 2,500,000 ms exceeds
                    // Integer.MAX_VALUE. Max 100, 30,000 of 120,000 ms gives 25.
                    skbProgress.setProgress((int) ((long) skbProgress.getMax() * position / duration));
                }
                if (timeListener != null) {
                    timeListener.setUpdateTimeUi(position);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Player(String url, SeekBar skbProgress) {
        this.url = url;
        this.skbProgress = skbProgress;
        // One MediaPlayer serves the whole life of this object; stop() resets it for reuse.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setSetPlayerComtion(setPlayerComtion listener) {
        if (listener != null) {
            // Called at once with the player; the listener is not kept.
            listener.setPlayerListener(mediaPlayer);
        }
    }

    public void updateTime(updateTime listener) {
        this.timeListener = listener;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Starts playing, loading the address first if needed.
     */
    public void play() {
        if (prepared) {
            start();
            return;
        }
        // Set before preparing so onPrepared starts playback; a play() during loading only sets it
        // again.
        startWhenPrepared = true;
        // Only one prepareAsync at a time; repeated calls while loading do not restart it.
        if (!preparing) {
            try {
                // setDataSource is only allowed on an idle player, which reset() guarantees.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                preparing = true;
                mediaPlayer.prepareAsync();
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                // Cleared so that a later play() can try loading again.
                preparing = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses when playing, plays when paused.
     *
     * @return true when it is now paused
     */
    public boolean pause() {
        // While not loaded, loading or paused it falls through to play(), returning false before
        // sound is heard.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            return true;
        }
        play();
        return false;
    }

    /**
     * Stops; the next play loads the address again.
     */
    public void stop() {
        // Removing the ticker first keeps it from reading the player during reset.
        handler.removeCallbacks(ticker);
        startWhenPrepared = false;
        // stop() is only tried after a source was given; its IllegalStateException is ignored
        // since reset follows.
        if (prepared || preparing) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Back to idle, so the next play() sets the address and loads it again.
        mediaPlayer.reset();
        prepared = false;
        preparing = false;
    }

    /**
     * The screen goes away: pause, and remember whether to resume.
     */
    public void setPlay() {
        // Called every time the screen goes away, so the flag always reflects the latest leave.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            flag = 0;
        } else {
            flag = 1;
        }
    }

    /**
     * The screen is back and it was playing: resume.
     */
    public void setPlayMusic() {
        if (flag == 0) {
            play();
        }
    }

    /** A call rings: pause if playing. */
    public void callIsComing() {
        // Only pauses made here are resumed by callIsDown; a pause by the user stays.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByCall = true;
        }
    }

    /** The call is over: resume what the call paused. */
    public void callIsDown() {
        if (pausedByCall) {
            pausedByCall = false;
            // Resumes directly without loading, as the call only paused a prepared player.
            start();
        }
    }

    private void start() {
        mediaPlayer.start();
        // Removing first keeps a single ticker chain when start() runs twice.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        preparing = false;
        if (startWhenPrepared) {
            // Cleared so a later preparation does not start playback unasked.
            startWhenPrepared = false;
            start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (skbProgress != null) {
            // Percent 0-100 scaled to the bar, e.g. max 1000 and 45% give 450.
            skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
        }
    }
}
