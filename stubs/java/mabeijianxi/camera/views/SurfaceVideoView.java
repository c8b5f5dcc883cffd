// Stand-in for the mabeijianxi recorder's video view (mabeijianxi.camera.views.SurfaceVideoView),
// built on Android's VideoView: plays a file, tells a listener when playing starts or stops, can be
// released and reopened, and follows the media volume.
package mabeijianxi.camera.views;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class SurfaceVideoView extends VideoView {

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    private OnPlayStateListener playStateListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer player;
    private Uri videoUri;
    private boolean released = true;

    public SurfaceVideoView(Context context) {
        this(context, null);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        playStateListener = l;
    }

    @Override
    public void setVideoPath(String path) {
        videoUri = Uri.parse(path);
        released = false;
        super.setVideoPath(path);
    }

    @Override
    public void start() {
        super.start();
        if (playStateListener != null) {
            playStateListener.onStateChanged(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playStateListener != null) {
            playStateListener.onStateChanged(false);
        }
    }

    /** Stops playback and frees the player; reOpen() starts over with the same video. */
    public void release() {
        stopPlayback();
        player = null;
        released = true;
        if (playStateListener != null) {
            playStateListener.onStateChanged(false);
        }
    }

    public boolean isRelease() {
        return released;
    }

    public void reOpen() {
        if (videoUri != null) {
            player = null;
            released = false;
            setVideoURI(videoUri);
        }
    }

    /** Sets the player's volume (0..1); takes effect once the video is prepared. */
    public void setVolume(float volume) {
        if (player != null) {
            try {
                player.setVolume(volume, volume);
            } catch (IllegalStateException ignored) {
                // The player was released in the meantime.
            }
        }
    }

    /** The media volume as a fraction of its maximum. */
    public static float getSystemVolumn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0f : am.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }

    /** Handles the volume keys: moves the media volume one step and applies it to the player. */
    public void dispatchKeyEvent(Context context, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } else {
            return;
        }
        setVolume(getSystemVolumn(context));
    }
}
