/*
 * Tests the user page against the test server's Store. One test opens another user's page by uid
 * and checks the follow list, one follow, a single like, the fans list, private chat and
 * blacklisting. The other opens the logged-in user's own page from the side menu and checks
 * changing the background, the album, the likers list, sharing a photo's moment and the profile
 * screens. Each step taps through Session helpers and then waits with Session.until, waitText or
 * waitToast until the result shows in the views. The store is read directly to confirm what each
 * request recorded. Session.dropStarted is called before each tap whose started screen the test
 * reads next.
 */
package com.belvotia.cunli.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.myitems.UserInfoActivity;
import com.belvotia.cunli.ui.myitems.UserParticipationTopicActivity;
import com.belvotia.cunli.ui.sideslip.BlacklistActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** A user's page: someone else's (follow, like once) and one's own from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {
    private Store store;

    @Before
    public void server() {
        // Stops the test at once if the test server is absent, before any screen sends a request.
        assertNotNull(TestServer.SERVER);
        store = TestServer.SERVER.store();
    }

    @Test
    public void othersPageFollowsAndLikesOnlyOnce() {
        MainActivity main = Session.start("13800000001", "123456");
        // The mobile is "139" plus the last eight digits of nanoTime, so it changes from run to
        // run; for example 123456789012345 % 100000000 = 89012345 gives "13989012345".
        final User other = store.addUser("139" + (System.nanoTime() % 100000000L), "x");
        other.realname = "李四";
        other.areaId = 102010101; // of another village: one's own villagers are messaged without following
        // a user's avatar (moment, comment, follow list, liker) opens the page with its uid
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class,
                new Intent(main, UserPageActivity.class).putExtra("uid", other.id)).setup().get();
        // the follow list opens also before the profile has come
        Session.click(page, R.id.focus_lyt);
        // The follow list is tapped before waiting for the name, so the uid it passes can only
        // come from the page's intent extra, not from the loaded profile.
        assertEquals(other.id, TestServer.next(FocusActivity.class).getIntent().getIntExtra("uid", 0));
        Session.waitText(page, R.id.name_tv, "李四");

        Session.click(page, R.id.foucusButton);
        Session.waitToast("已关注");
        // Exactly one follows row naming this user shows the tap reached the server and was
        // recorded once.
        assertEquals(1, store.where("follows", "beFollowedUid", String.valueOf(other.id)).size());

        Session.click(page, R.id.praise_lyt);
        Session.waitToast("点赞成功");
        // The page's like count rises to 1 after the first like, so the server's new count is
        // shown without reopening.
        Session.waitText(page, R.id.praise_tv, "1");
        Session.click(page, R.id.praise_lyt);
        Session.waitToast("不能重复点赞");
        // Still one praise row for this uid, so the refused second like wrote nothing.
        assertEquals(1, store.where("userPraises", "uid", String.valueOf(other.id)).size());

        // the followed user's fans list shows the follower
        Session.dropStarted();
        Session.click(page, R.id.baby_lyt);
        // The user was created in this test and has only this one follower, so the fans list must
        // end up with exactly one row.
        final FocusActivity fans = TestServer.next(FocusActivity.class);
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView l = (ListView) fans.findViewById(R.id.tel_list);
                return l.getAdapter() != null && l.getAdapter().getCount() == 1;
            }
        });

        // private chat: the chat stand-in's conversation screen with this user
        Session.dropStarted();
        Session.click(page, R.id.sendmessage_btn); // once followed, the message bar shows
        // A one-element array lets the anonymous Callable pass the started intent back out,
        // because captured locals must be final.
        final Intent[] chat = new Intent[1];
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next entry from the application's queue of started
                // activities, until the chat intent appears.
                chat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return chat[0] != null;
            }
        });
        // The chat screen is addressed by URI: the user's id is in the targetId query parameter
        // and the path names a private conversation.
        assertEquals(String.valueOf(other.id), chat[0].getData().getQueryParameter("targetId"));
        assertTrue(chat[0].getData().getPath().contains("private"));

        // blacklisting: the first time a notice, then the confirmation
        Session.click(page, R.id.back_lyt_more);
        // The first add-to-blacklist tap shows only the notice, and its negative button closes it,
        // so the second attempt below is the one that reaches the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_black_list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Session.click(page, R.id.back_lyt_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_black_list).performClick();
        assertTrue(Session.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Session.waitToast("已列入黑名单");
        // Blacklisting also removed the follow made above, so no follows row for this user
        // remains.
        assertEquals(0, store.where("follows", "beFollowedUid", String.valueOf(other.id)).size());

        MainActivity menu = Session.menu();
        Session.dropStarted();
        Session.click(menu, R.id.tv_back_list);
        final BlacklistActivity blacklist = TestServer.next(BlacklistActivity.class);
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the screen's adapter field until it exists and holds at least one row, the
                // user just blacklisted.
                return blacklist.adapter != null && blacklist.adapter.getCount() > 0;
            }
        });
    }

    /** The moment's share button, a platform of the share dialog, then the platform's answer. */
    private static void share(final NewsDetilsListActivityTest moment, int platform, String answer, String toast) {
        // Waits until the moment's share button is visible before tapping it.
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return moment.findViewById(R.id.share_lyt).isShown();
            }
        });
        moment.findViewById(R.id.share_lyt).performClick();
        // Picks the platform in the share dialog, then answers the platform's own dialog by the
        // text of the button, because that dialog is found by text and not by id.
        ShadowDialog.getLatestDialog().findViewById(platform).performClick();
        assertTrue(Session.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer));
        // The toast depends on the answer, so it tells which branch of the share ran.
        Session.waitToast(toast);
    }

    @Test
    public void ownPageFromMenuOpensPhotosAndLikes() throws Exception {
        // The own page is reached from the side menu's avatar, and the page is taken from the
        // started screens, not built directly.
        MainActivity main = Session.menu();
        Session.dropStarted();
        Session.click(main, R.id.avatar_iv);
        final UserPageActivity page = TestServer.next(UserPageActivity.class);
        Session.waitText(page, R.id.myphotos_tv, "我的相册(");

        // the background photo: a gallery picture, shrunk by the crop helper, uploaded
        User me = store.userByMobile("13800000001");
        // The old background URL, to prove that the upload replaced it.
        String before = me.bgImg;
        Session.click(page, R.id.top_bg);
        assertTrue(Session.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        // The album choice starts a gallery pick for result, and its intent is kept so the test
        // can answer it.
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        // Writes a blank 60×60 PNG to the cache directory as the picture the gallery returns.
        File picked = new File(page.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers RESULT_OK with the file's URI, as the gallery would, which starts the crop and
        // upload.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Session.waitToast("更换成功");
        // me is the store's own User object, so the upload's change shows on it without reading
        // the store again.
        assertNotEquals(before, me.bgImg);
        assertNotNull(me.bgImg);

        Session.click(page, R.id.ptotos_lyt);
        final PhotosActivity photos = TestServer.next(PhotosActivity.class);
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.adapter != null && photos.adapter.getCount() > 0;
            }
        });

        // likes from a seeded villager and a new user, neither with an uploaded picture
        for (User liker : new User[] {store.user(2), store.addUser("137" + (System.nanoTime() % 100000000L), "x")}) {
            JsonObject like = new JsonObject();
            like.addProperty("uid", me.id);
            like.addProperty("praiseUid", liker.id);
            store.table("userPraises").add(like);
        }
        Session.click(page, R.id.praise_lyt);
        final AllPraiseActivity praises = TestServer.next(AllPraiseActivity.class);
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans only the rows now laid out as child views, looking for the seeded
                // villager's name in the name view.
                ListView rows = praises.listView.getRefreshableView();
                for (int i = 0; i < rows.getChildCount(); i++) {
                    TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.tel_name_tv);
                    if (name != null && name.getText().toString().equals("李秀英")) {
                        return true;
                    }
                }
                return false;
            }
        });

        // a picture opens its moment, which is shared through the share stand-in
        final GridView grid = (GridView) page.findViewById(R.id.person_p_grid);
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the album grid on the page to load before tapping its first picture.
                return grid.getAdapter().getCount() > 0;
            }
        });
        // Tapping position 0 with no view and id 0 is enough for the grid's item listener to open
        // that picture's moment.
        grid.performItemClick(null, 0, 0);
        final NewsDetilsListActivityTest moment = TestServer.next(NewsDetilsListActivityTest.class);
        // WeChat is answered with the share button and QQ with the cancel button, and each answer
        // gives its own toast.
        share(moment, R.id.wx_relyt, "分享", "微信分享成功");
        share(moment, R.id.qq_relyt, "取消", "QQ分享取消");

        Session.click(page, R.id.zlButton);
        UserInfoActivity info = TestServer.next(UserInfoActivity.class);
        // Opening the profile also finishes the user page.
        assertTrue(page.isFinishing());
        Session.waitText(info, R.id.tv_name, "");
        // The topics row of the profile screen leads to the user's participation topics.
        Session.click(info, R.id.rly_topics);
        TestServer.next(UserParticipationTopicActivity.class);
    }
}
