/*
 * Robolectric tests for the audio and video pages of the main screen and the feed's mixed
 * audio/video list. The players go through a confirm dialog before playing, and their comment
 * boxes are checked against stored comment rows. The setup method gives every media source a fixed
 * duration so that playback can start under Robolectric. The audio test also posts a comment,
 * using CartoonTest.comments to count the rows.
 */
package com.belvotia.cunli.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.information.Main;
import com.belvotia.cunli.ui.information.NewsInfoFeed;
import com.belvotia.cunli.ui.main.MainActivity;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Audio and video pages → their players with comments; the feed's mixed audio/video list. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
        // the device's decoder: any stream plays for five minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
    }

    @Test
    public void audioPlaysAndTakesComment() {
        MainActivity main = Main.start();
        // Page 2 of the main screen is the audio grid. It must list two items, and the second one
        // is opened.
        MusicFragment page = (MusicFragment) Main.page(main, 2);
        final GridView grid = ((PullToRefreshGridView) page.getView().findViewById(R.id.music_gridview)).getRefreshableView();
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_music_grid).performClick();
        MusicDetailActivity audio = TestServer.next(MusicDetailActivity.class);
        final TextView title = (TextView) audio.findViewById(R.id.music_detail_title_tv);
        TestServer.waitFor(() -> title.getText().toString().startsWith("音频："));
        audio.findViewById(R.id.music_detail_play_iv).performClick(); // not on Wi-Fi: the app asks first
        assertTrue(Main.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仍要播放"));
        // The stop icon being visible shows that playback started after the confirmation.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.music_detail_stop_iv).getVisibility());

        // Comments are counted for whatever id the audio screen was opened with.
        int before = CartoonTest.comments(audio.getIntent().getIntExtra("id", 0));
        audio.findViewById(R.id.sendBtn).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        ((EditText) audio.findViewById(R.id.input)).setText("讲得明白");
        // The send happens only after a 1100 ms settle.
        TestServer.settle(1100);
        audio.findViewById(R.id.sendBtn).performClick();
        TestServer.waitFor(() -> CartoonTest.comments(audio.getIntent().getIntExtra("id", 0)) == before + 1);
    }

    @Test
    public void videoPlaysAndFeedListsAudioAndVideo() {
        MainActivity main = Main.start();
        // Page 3 is the video list, and its second row is opened.
        VideoFragment page = (VideoFragment) Main.page(main, 3);
        Main.tapRow(page.listView.getRefreshableView(), 2, 0);
        VideoDetailActivity video = TestServer.next(VideoDetailActivity.class);
        final TextView title = (TextView) video.findViewById(R.id.video_detail_title_tv);
        TestServer.waitFor(() -> title.getText().toString().startsWith("视频："));
        video.findViewById(R.id.video_detail_play_iv).performClick();
        assertTrue(Main.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仍要播放"));
        // The play icon is hidden once the video starts.
        assertEquals(View.GONE, video.findViewById(R.id.video_detail_play_iv).getVisibility());

        // Row 0 of the news feed is its header, which holds the entry to the mixed list.
        View header = NewsInfoFeed.of(main).getView(0, null, null);
        header.findViewById(R.id.pop_law_layout).performClick();
        MusicAndVideoActivity mixed = TestServer.next(MusicAndVideoActivity.class);
        final GridView grid = ((PullToRefreshGridView) mixed.findViewById(R.id.m_v_gridview)).getRefreshableView();
        // The mixed list must show four items before its first one is opened.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_music_grid).performClick();
        TestServer.next(MusicDetailActivity.class); // the newest of the four is an audio item
    }
}
