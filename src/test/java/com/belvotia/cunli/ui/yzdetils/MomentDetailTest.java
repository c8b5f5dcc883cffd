/*
 * Drives the moment detail screen against the test server. Each test seeds users, moments and
 * comments through Talk and opens the moment as a user other than its author. The screen is
 * reached through the find feed or, for one's own moment, a simulated push click. The test clicks
 * views and then polls the server's store with TestServer.waitFor until the expected rows appear
 * or disappear. The helpers keep no state of their own, and the detail activity object is passed
 * between them.
 */
package com.belvotia.cunli.ui.yzdetils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.villagetalk.Talk;
import com.belvotia.cunli.ui.villagetalk.TabVillageTalkFindFragment;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** A moment's detail screen opened from the find feed and from a push: comments, replies, likes, delete, report, share. */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailTest {

    @Before
    public void server() {
        // A null TestServer.SERVER fails each test here, before any activity is built.
        assertNotNull(TestServer.SERVER);
    }

    /** Answers still on their way are handled within this test. */
    @After
    public void drain() {
        // Runs after every test, whether it passed or failed.
        TestServer.drain();
    }

    /**
     * Logs in as me, opens the find page of the village talk tab and clicks the views_lyt area of
     * the row that shows content. It then returns the detail activity once that activity's list
     * shows the moment.
     */
    private static NewsDetilsListActivityTest open(User me, String content) {
        MainActivity main = Talk.start(me);
        TabVillageTalkFindFragment find = Talk.page(Talk.talkTab(main), TabVillageTalkFindFragment.class);
        int row = Talk.row(find, content);
        // getView with a null convertView builds a new row, so the click reaches the listeners the
        // adapter attaches and does not depend on what is laid out on screen.
        find.adapter.getView(row, null, find.listView.getRefreshableView()).findViewById(R.id.views_lyt).performClick();
        NewsDetilsListActivityTest detail = TestServer.next(NewsDetilsListActivityTest.class);
        // The moment itself is row 0. Waiting until it shows content means the detail data has
        // arrived before any test acts on the screen.
        TestServer.waitFor(() -> detail.adapter != null
                && Talk.shows(detail.adapter.getView(0, null, detail.listView.getRefreshableView()), content));
        return detail;
    }

    /**
     * An empty text is still sent by the click, which is how the first test reaches the "请填写评论"
     * toast.
     */
    private static void send(NewsDetilsListActivityTest detail, String text) {
        ((TextView) detail.findViewById(R.id.input)).setText(text);
        detail.findViewById(R.id.sendBtn).performClick();
    }

    /**
     * The adapter is passed as a supplier, so Talk.row reads it fresh after reloads. The returned
     * lly_all_layout is clicked to reply to someone else's comment or to delete one's own.
     */
    private static View commentRow(NewsDetilsListActivityTest detail, String text) {
        int i = Talk.row(() -> detail.adapter, text);
        ListView list = detail.listView.getRefreshableView();
        return detail.adapter.getView(i, null, list).findViewById(R.id.lly_all_layout);
    }

    private static List<JsonObject> comments(int momentId) {
        // Store values are matched as strings, hence String.valueOf on the id.
        return Talk.store().where("momentComments", "momentId", String.valueOf(momentId));
    }

    @Test
    public void commentReplyLikeAndDeleteOwnComment() {
        // Counts trace as follows: 1 seeded comment, 3 after two sends, 4 after the reply, and
        // back to 3 once "多少钱一个" is deleted.
        User me = Talk.user("沈评论", 1);
        User author = Talk.user("韩作者", 1);
        int id = Talk.moment(author, 3, 1, "竹编篮子做好了-detail");
        Talk.comment(author, id, "欢迎大家来看");
        NewsDetilsListActivityTest detail = open(me, "竹编篮子做好了-detail");

        // The empty send adds no row, so the next wait moves the count from 1 to 2.
        send(detail, "");
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        send(detail, "编得真好");
        TestServer.waitFor(() -> comments(id).size() == 2);
        // The new comment is also expected to appear in the reloaded list, not only in the store.
        Talk.row(() -> detail.adapter, "编得真好");
        send(detail, "多少钱一个");
        TestServer.waitFor(() -> comments(id).size() == 3);

        // Clicking the author's comment makes the next send a reply to that comment instead of a
        // new comment.
        commentRow(detail, "欢迎大家来看").performClick();
        send(detail, "明天就去");
        TestServer.waitFor(() -> comments(id).size() == 4);
        // get(3) takes the fourth and newest row, the reply, so its replayToUid must be the
        // author's id.
        JsonObject reply = comments(id).get(3);
        assertEquals(author.id, reply.get("replayToUid").getAsInt());
        Talk.row(() -> detail.adapter, "明天就去");

        // The user's own comment offers deletion behind a "确认删除" confirmation, and the count drops
        // from 4 to 3.
        commentRow(detail, "多少钱一个").performClick();
        Talk.confirm("确认删除");
        TestServer.waitFor(() -> comments(id).size() == 3);

        // ups_iv on row 0 likes the moment itself, which is checked through exactly one
        // momentPraises row.
        detail.adapter.getView(0, null, detail.listView.getRefreshableView()).findViewById(R.id.ups_iv).performClick();
        TestServer.waitFor(() -> Talk.count("momentPraises", "momentId", id) == 1);
    }

    @Test
    public void othersMomentIsReportedOnceOwnMomentIsDeleted() {
        User me = Talk.user("杨举报", 1);
        User author = Talk.user("朱发帖", 1);
        int others = Talk.moment(author, 3, 2, "卖化肥加微信-detail");
        NewsDetilsListActivityTest detail = open(me, "卖化肥加微信-detail");
        // share_lyt is clicked only once it is shown. Its dialog is dismissed so that the
        // confirmation dialogs after it are the latest ones.
        TestServer.waitFor(() -> detail.findViewById(R.id.share_lyt).isShown());
        detail.findViewById(R.id.share_lyt).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Reports are filed twice. The first run must close ReportActivity. The second must be
        // refused with the "你已举报过" toast and leave the activity open.
        for (int attempt = 0; attempt < 2; attempt++) {
            detail.findViewById(R.id.show_back_view_lyt).performClick();
            Talk.confirm("举报");
            ReportActivity report = TestServer.next(ReportActivity.class);
            report.findViewById(R.id.rl_back_list02).performClick();
            report.findViewById(R.id.title_right_tv).performClick();
            if (attempt == 0) {
                TestServer.waitFor(report::isFinishing);
            } else {
                TestServer.waitFor(() -> "你已举报过".equals(ShadowToast.getTextOfLatestToast()));
                assertTrue(!report.isFinishing());
            }
        }
        // Two submissions still leave one report row, and its catId of 1 is the category picked
        // through rl_back_list02.
        assertEquals(1, Talk.store().where("reports", "targetId", String.valueOf(others)).size());
        assertEquals(1, Talk.store().where("reports", "targetId", String.valueOf(others)).get(0).get("catId").getAsInt());

        // the own moment is opened from a push about it ("dongtai", extra id)
        int mine = Talk.moment(me, 3, 2, "我自己的动态-detail");
        // The push is passed to the app's notification click handler as a tapped notification
        // would be: custom "dongtai", with the moment id in extra.
        UMessage push = new UMessage();
        push.custom = "dongtai";
        push.extra = new HashMap<String, String>();
        push.extra.put("id", String.valueOf(mine));
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, push);
        Intent started;
        // Started activities other than the detail screen are skipped. A null ends the loop, and
        // assertNotNull then fails the test.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !NewsDetilsListActivityTest.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        // Robolectric only records started intents, so the activity is built from the recorded
        // intent here.
        final NewsDetilsListActivityTest own = Robolectric.buildActivity(NewsDetilsListActivityTest.class, started).setup().get();
        TestServer.waitFor(() -> own.adapter != null
                && Talk.shows(own.adapter.getView(0, null, own.listView.getRefreshableView()), "我自己的动态-detail"));
        // On the user's own moment this menu offers deletion, behind two confirmations, and the
        // moment row is removed from the store.
        own.findViewById(R.id.show_back_view_lyt).performClick();
        Talk.confirm("删除动态");
        Talk.confirm("确认删除");
        TestServer.waitFor(() -> Talk.store().where("moments", "id", String.valueOf(mine)).isEmpty());
    }
}
