/*
 * Exercises the short law-video screens against the TestServer store, whose tables hold JSON rows
 * that rows() counts. One test opens the video list from the information feed's header and opens
 * the second video. It then checks the watch count, a follow, a like with its list of likers, a
 * comment with the full comment list, and the author's page with their videos. The other test sets
 * up a lawyer account and records two videos through MediaRecorderActivity from a small file named
 * by a system property, then publishes them. It deletes one from its detail screen and the rest
 * from the local-and-mine screen. Each action is confirmed by waiting until a store row count
 * changes.
 */
package com.belvotia.cunli.ui.seelaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.common.Session;
import com.belvotia.cunli.ui.information.Main;
import com.belvotia.cunli.ui.information.NewsInfoFeed;
import com.belvotia.cunli.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Short law videos: the feed's law-video section → the video list → a video (follow, like, comment); record, publish and delete one. */
@RunWith(RobolectricTestRunner.class)
public class SeeLawTest {

    @Before
    public void server() {
        // This only checks that the server is up, because unlike the login tests nothing here
        // resets permissions or loading dialogs.
        assertNotNull(TestServer.SERVER);
    }

    /**
     * Counts the rows of a store table whose integer field equals value, and skips rows without
     * the field, so a missing field never throws.
     */
    static int rows(String table, String field, int value) {
        int n = 0;
        for (JsonObject o : TestServer.SERVER.store().table(table)) {
            n += o.has(field) && o.get(field).getAsInt() == value ? 1 : 0;
        }
        return n;
    }

    /** The video list, opened from the law-video section of the information tab's feed. */
    static TabSeeLawFragment videoList() {
        // Opens the list from the MainActivity that Main.start returns.
        return videoList(Main.start());
    }

    static TabSeeLawFragment videoList(MainActivity main) {
        final com.belvotia.cunli.ui.information.NewsInfoAdapter feed = NewsInfoFeed.of(main);
        // The law-video section is in the view at adapter position 0, which the test builds
        // directly instead of finding it on screen.
        View header = feed.getView(0, null, null);
        header.findViewById(R.id.see_video_law_layout).performClick();
        return TestServer.next(TabSeeLawFragment.class);
    }

    static GridView grid(android.app.Activity screen, final int n) {
        // The pull-to-refresh wrapper holds the real GridView, and the wait ends once its adapter
        // has at least n items.
        final GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.music_gridview)).getRefreshableView();
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= n);
        return grid;
    }

    @Test
    public void videoFollowLikeAndComment() {
        TabSeeLawFragment list = videoList();
        GridView grid = grid(list, 2);
        // Position 1 is the second video, and the detail screen receives its id as the
        // video_content_id extra.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.rl_see_detail).performClick();
        SeeLawDetailActitvty video = TestServer.next(SeeLawDetailActitvty.class);
        final int id = video.getIntent().getIntExtra("video_content_id", 0);
        final TextView name = (TextView) video.findViewById(R.id.tv_name);
        // The name appears once the detail has loaded, so the watch count is read from the store
        // after the watch is recorded.
        TestServer.waitFor(() -> name.getText().length() > 0);
        // this watch counts once: the screen shows the count that the server now holds
        int watched = TestServer.SERVER.store().where("svideos", "id", String.valueOf(id)).get(0).get("watchCount").getAsInt();
        assertEquals(watched + "观看", ((TextView) video.findViewById(R.id.tv_see_video)).getText().toString());

        // The count is taken before the tap, so the wait below passes only when exactly one follow
        // row is added.
        int follows = rows("follows", "uid", 1);
        video.findViewById(R.id.back_lyt_new).performClick();
        TestServer.waitFor(() -> rows("follows", "uid", 1) == follows + 1);

        int likes = rows("svideoPraises", "videoId", id);
        video.findViewById(R.id.iv_zan).performClick();
        TestServer.waitFor(() -> rows("svideoPraises", "videoId", id) == likes + 1);
        final TextView praisers = (TextView) video.findViewById(R.id.allups_tv);
        // The likers text is filled before the test taps it to open the full likers list.
        TestServer.waitFor(() -> praisers.getText().toString().endsWith("人赞"));
        praisers.performClick();
        final SeeLawAllPraiseActivity likers = TestServer.next(SeeLawAllPraiseActivity.class);
        // The likers list must hold the likes counted before plus this one.
        TestServer.waitFor(() -> likers.adapter != null && likers.adapter.getCount() == likes + 1);

        for (String said : new String[] {"说得好", "学到了", "转给家里人看"}) { // others' comments: more than three open the full list
            com.google.gson.JsonObject c = new com.google.gson.JsonObject();
            // nextId gives each added comment an id that does not clash with the rows already in
            // svideoComments.
            c.addProperty("id", TestServer.SERVER.store().nextId("svideoComments"));
            c.addProperty("videoId", id);
            c.addProperty("uid", 22);
            c.addProperty("content", said);
            c.addProperty("gmtCreated", System.currentTimeMillis());
            TestServer.SERVER.store().table("svideoComments").add(c);
        }
        int comments = rows("svideoComments", "videoId", id);
        video.findViewById(R.id.sendBtn).performClick();
        // An empty input is refused with a toast straight away.
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        ((EditText) video.findViewById(R.id.input)).setText("讲得清楚");
        TestServer.settle(1100); // the send button ignores a second tap within a second
        video.findViewById(R.id.sendBtn).performClick();
        TestServer.waitFor(() -> rows("svideoComments", "videoId", id) == comments + 1);

        final TextView all = (TextView) video.findViewById(R.id.info_detail_comm_tv);
        // Waiting until the link is shown makes the detail screen reload its comments after the
        // send before the link is tapped.
        TestServer.waitFor(all::isShown);
        all.performClick();
        SeeLawCommActivity commentsScreen = TestServer.next(SeeLawCommActivity.class);
        // The comments screen receives the same video id as its videoId extra.
        assertEquals(id, commentsScreen.getIntent().getIntExtra("videoId", 0));
        // The full list must hold every row for this video, which is the three added here, the one
        // just sent and any earlier ones.
        TestServer.waitFor(() -> commentsScreen.adapter != null && commentsScreen.adapter.getCount() == comments + 1);

        // the author's page → the author's other videos
        video.findViewById(R.id.iv_head_img_new).performClick();
        final com.belvotia.cunli.ui.common.UserPageActivity author = TestServer.next(com.belvotia.cunli.ui.common.UserPageActivity.class);
        final TextView authorName = (TextView) author.findViewById(R.id.name_tv);
        TestServer.waitFor(() -> { // the page asks for the profile half a second after the pictures
            // Advancing the main looper in 100 ms steps lets the delayed profile request run
            // inside the wait.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return authorName.getText().length() > 0;
        });
        author.findViewById(R.id.lly_videos_zuopin).performClick();
        OtherSeeLawListActivity theirs = TestServer.next(OtherSeeLawListActivity.class);
        assertTrue(grid(theirs, 1).getAdapter().getCount() >= 1);
    }

    /** Records through the recorder stand-in from the video list and publishes it with the given title. */
    static void recordAndPublish(TabSeeLawFragment list, int uid, String title) {
        Main.dismissPermissionRequests();
        TestServer.waitFor(() -> list.findViewById(R.id.video_goin_relyt).isShown()); // lawyers record
        list.findViewById(R.id.video_goin_relyt).performClick();
        // The recorder screen starts first and the preview follows it, so they are taken from
        // TestServer.next in that order.
        TestServer.next(mabeijianxi.camera.MediaRecorderActivity.class);
        PreViewVideoActivity preview = TestServer.next(PreViewVideoActivity.class);
        int mine = rows("svideos", "uid", uid);
        preview.findViewById(R.id.video_release).performClick();
        // An empty title is refused with a toast.
        assertEquals("请填写发布内容", ShadowToast.getTextOfLatestToast());
        ((EditText) preview.findViewById(R.id.et_send_content)).setText(title);
        preview.findViewById(R.id.video_release).performClick();
        // Publishing finishes the preview, and only then is the row count checked.
        TestServer.waitFor(preview::isFinishing);
        assertEquals(mine + 1, rows("svideos", "uid", uid));
    }

    @Test
    public void recordPublishAndDeleteOwnVideos() throws Exception {
        // A small temporary file is written, and the cunli.recorder.video system property below
        // points the recorder at it.
        File recording = File.createTempFile("recording", ".mp4");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        System.setProperty("cunli.recorder.video", recording.getPath());
        // The shadowed metadata retriever reports 12000 ms for that path, which the local list
        // shows as 00:12.
        ShadowMediaMetadataRetriever.addMetadata(recording.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        // 10000000 plus a remainder below 89999999 gives a number from 10000000 to 99999998, so
        // the mobile has eight digits after 137 and differs from run to run.
        User lawyer = TestServer.SERVER.store().addUser("137" + (10000000 + System.nanoTime() % 89999999L), "123456");
        lawyer.realname = "孔律师";
        lawyer.areaId = 101010101;
        lawyer.isLawerExpert = 1;
        // The lawyer flag, name and area are set before logging in, so the session starts with
        // them.
        final int uid = lawyer.id;
        MainActivity main = Session.start(lawyer.mobile, "123456");
        // Lets the main screen's start-up work settle before the feed is used.
        TestServer.settle(300);
        TabSeeLawFragment list = videoList(main);
        // The baseline is taken before publishing, so the checks below count from it.
        final int mine = rows("svideos", "uid", uid);
        recordAndPublish(list, uid, "宅基地不能买卖");
        recordAndPublish(list, uid, "赡养老人是义务");

        // my videos, from the drawer: open the newest and delete it
        Session.openMenu(MainActivity.instance);
        MainActivity.instance.findViewById(R.id.my_seelaw_video_tv).performClick();
        SeeLawListActivity myVideos = TestServer.next(SeeLawListActivity.class);
        // The grid must hold the earlier videos plus both new ones before the first item is
        // opened.
        GridView grid = grid(myVideos, mine + 2);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_see_detail).performClick();
        SeeLawDetailActitvty own = TestServer.next(SeeLawDetailActitvty.class);
        final TextView name = (TextView) own.findViewById(R.id.tv_name);
        TestServer.waitFor(() -> name.getText().length() > 0);
        own.findViewById(R.id.back_lyt3).performClick();
        // On one's own video, this dialog item deletes the video, as the toast and the row count
        // confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        TestServer.waitFor(own::isFinishing);
        assertEquals("视频删除成功", ShadowToast.getTextOfLatestToast());
        // One of the two new videos is gone, so one more than the baseline remains.
        assertEquals(mine + 1, rows("svideos", "uid", uid));

        // local and published videos, from the drawer: the recordings stay on the device; delete the rest at once
        Session.openMenu(MainActivity.instance);
        MainActivity.instance.findViewById(R.id.my_native_video_tv).performClick();
        com.belvotia.cunli.ui.sideslip.LocalAndMineActivity local = TestServer.next(com.belvotia.cunli.ui.sideslip.LocalAndMineActivity.class);
        final GridView recordings = (GridView) local.findViewById(R.id.gird_view);
        // At least the two recordings are listed, and the first shows the 12-second duration set
        // above.
        assertTrue(recordings.getAdapter().getCount() >= 2);
        assertEquals("00:12", ((TextView) recordings.getAdapter().getView(0, null, recordings).findViewById(R.id.time_tv)).getText().toString());
        // This switches to the published list, which must hold the remaining new video plus any
        // earlier ones.
        local.findViewById(R.id.rela_text_two).performClick();
        final GridView published = grid(local, mine + 1);
        // The delete button is tapped before and after every item is clicked, and the second tap
        // brings up the confirm dialog.
        local.findViewById(R.id.dele_text_two).performClick();
        for (int i = 0; i < published.getAdapter().getCount(); i++) {
            published.performItemClick(published.getAdapter().getView(i, null, published), i, i);
        }
        local.findViewById(R.id.dele_text_two).performClick();
        assertTrue(Main.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除"));
        // Deleting every published video of this user brings the count to zero, not back to the
        // baseline.
        TestServer.waitFor(() -> rows("svideos", "uid", uid) == 0);
    }
}
