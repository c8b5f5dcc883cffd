// Stand-in for the mabeijianxi small-video recorder (mabeijianxi.camera.MediaRecorderActivity).
// There is no camera here: the "recording" is the video file named by the system property
// cunli.recorder.video, copied into a new folder under VCamera's cache path. Its first frame (or a
// black frame when none can be read) is saved beside it as the screenshot, named
// "<millis>_<seconds, two digits>.jpg". Then, as the recorder
// does, the screen named by the caller is started with the extras video_uri, video_screenshot,
// output_directory and video_time (seconds), and the recorder closes. Without that property the
// recorder says there is no camera and closes.
package mabeijianxi.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class MediaRecorderActivity extends Activity {
    private static final String EXTRA_OVER_ACTIVITY = "over_activity_name";
    private static final String EXTRA_MAX_TIME = "max_time";
    private static final String EXTRA_MIN_TIME = "min_time";

    /**
     * Opens the recorder; when recording is done it starts the activity whose class name is
     * overActivityName. maxTime and minTime are the longest and shortest recording in ms.
     */
    public static void goSmallVideoRecorder(Activity activity, String overActivityName, int maxTime, int minTime) {
        activity.startActivity(new Intent(activity, MediaRecorderActivity.class)
                .putExtra(EXTRA_OVER_ACTIVITY, overActivityName)
                .putExtra(EXTRA_MAX_TIME, maxTime)
                .putExtra(EXTRA_MIN_TIME, minTime));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = System.getProperty("cunli.recorder.video");
        if (source == null || !new File(source).isFile()) {
            Toast.makeText(this, "没有可用的摄像头", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (VCamera.getVideoCachePath() == null) {
            VCamera.initialize(this);
        }
        // Only the over activity is read here. max_time and min_time are ignored, so the copied
        // video keeps its own length, whereas the real recorder stops recording at the longest
        // time.
        final String overActivity = getIntent().getStringExtra(EXTRA_OVER_ACTIVITY);
        final File source1 = new File(source);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent result = record(source1, overActivity);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            Toast.makeText(MediaRecorderActivity.this, "录制失败", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(result);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    private Intent record(File source, String overActivity) {
        try {
            String name = String.valueOf(System.currentTimeMillis());
            File dir = new File(VCamera.getVideoCachePath(), name);
            dir.mkdirs();
            File video = new File(dir, name + ".mp4");
            copy(source, video);
            int seconds = 0;
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source.getAbsolutePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null) {
                    seconds = Math.round(Long.parseLong(duration) / 1000f);
                }
                frame = retriever.getFrameAtTime();
            } catch (RuntimeException ignored) {
                // The file is not a video the device can read: no duration and no frame.
            } finally {
                retriever.release();
            }
            // the screenshot's name ends in the length, two digits (LocalAndMineActivity reads it)
            File screenshot = new File(dir, String.format(Locale.ROOT, "%s_%02d.jpg", name, seconds));
            if (frame == null) {
                frame = Bitmap.createBitmap(480, 480, Bitmap.Config.RGB_565);
                frame.eraseColor(Color.BLACK);
            }
            OutputStream out = new FileOutputStream(screenshot);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return new Intent(this, Class.forName(overActivity))
                    .putExtra("output_directory", dir.getAbsolutePath())
                    .putExtra("video_uri", video.getAbsolutePath())
                    .putExtra("video_screenshot", screenshot.getAbsolutePath())
                    .putExtra("video_time", seconds);
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
