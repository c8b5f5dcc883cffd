/*
 * Follows three screens reached from the talk tab: a topic opened from a list row, an event from a
 * banner page and a circle from a grid cell. Each is joined by posting through Talk.publishVia.
 * Each post is checked for its mtype (1 for the topic, 2 for the event, 3 for the circle), for
 * linkId 1 on the topic and circle posts, and for its text in that screen's adapter. The event
 * tests drive the sign-up form's refusal toasts before anything is stored. One test moves stored
 * activity 1's start a day ahead and restores it in finally, because the store outlives each test.
 */
package com.belvotia.cunli.ui.villagetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Topic, event and circle pages reached from the talk tab, each joined by posting. */
@RunWith(RobolectricTestRunner.class)
public class TalkTopicEventCircleTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    /** Answers still on their way are handled within this test. */
    @After
    public void drain() {
        TestServer.drain();
    }

    @Test
    public void topicFromTopicsPageShowsItsMomentsAndIsJoinedByPosting() {
        User me = Talk.user("秦话题", 1);
        // Seeded with 1, 1, the same pair asserted below as mtype and linkId of the post made on
        // this topic.
        Talk.moment(Talk.user("尤晒图", 1), 1, 1, "我家玉米大丰收-topic");
        MainActivity main = Talk.start(me);
        TabVillageTalkTopicFragment topics = Talk.page(Talk.talkTab(main), TabVillageTalkTopicFragment.class);
        int row = Talk.row(topics, "晒晒我家的丰收");
        ListView list = topics.listView.getRefreshableView();
        // performItemClick takes a list position, so the header count is added to the adapter row,
        // and the row itself is passed as the id.
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
        VillageTalkFindTopicActivity topic = TestServer.next(VillageTalkFindTopicActivity.class);
        Talk.row(() -> topic.adapter, "我家玉米大丰收-topic");
        // This moment is not seeded here, so it comes with the server's own data for the topic.
        Talk.row(() -> topic.adapter, "今年的苗木长势喜人");

        topic.findViewById(R.id.vgtalk_join_tv).performClick();
        // Talk.publishVia posts as this user from the screen the join button led to, and returns
        // the stored moment's JSON.
        JsonObject m = Talk.publishVia(topic, me, "我家的红薯也丰收了");
        assertEquals(1, m.get("mtype").getAsInt());
        assertEquals(1, m.get("linkId").getAsInt());
        Talk.row(() -> topic.adapter, "我家的红薯也丰收了");
    }

    @Test
    public void eventFromTalkBannerSignUpChecksMobileAndRemarkThenListsMe() {
        User me = Talk.user("许报名", 1);
        MainActivity main = Talk.start(me);
        TabVillageTalkFindFragment find = Talk.page(Talk.talkTab(main), TabVillageTalkFindFragment.class);
        // Banner page 1 is built with instantiateItem and clicked directly, which starts the event
        // screen.
        ViewPager banner = Talk.banner(find);
        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        VillageTalkFindActiveActivity event = TestServer.next(VillageTalkFindActiveActivity.class);
        final TextView join = (TextView) event.findViewById(R.id.vgtalk_join_tv);
        // Both the label and its click listener are awaited, since the event's details arrive
        // after the screen starts.
        TestServer.waitFor(() -> "参与活动".equals(join.getText().toString()) && join.hasOnClickListeners());
        join.performClick();
        VillageTalkFindActiveSpActivity signUp = TestServer.next(VillageTalkFindActiveSpActivity.class);
        final TextView phone = (TextView) signUp.findViewById(R.id.phone_et);
        // The phone field is filled with the user's mobile once loaded. The test waits for that
        // before editing it.
        TestServer.waitFor(() -> me.mobile.equals(phone.getText().toString()));
        TextView remark = (TextView) signUp.findViewById(R.id.remark_et);

        // Three refusals follow in turn: a short number, an empty number, then a remark one
        // character over 100. new String(new char[101]) gives 101 NUL characters, each replaced by
        // 'a'.
        phone.setText("1380000");
        signUp.findViewById(R.id.login_tv).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("");
        signUp.findViewById(R.id.login_tv).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(me.mobile);
        remark.setText(new String(new char[101]).replace('\0', 'a'));
        signUp.findViewById(R.id.login_tv).performClick();
        assertEquals("备注信息内容请填写100字以内", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts stored a sign-up for this user.
        assertEquals(0, Talk.count("actJoins", "uid", me.id));

        remark.setText("带两个孩子");
        signUp.findViewById(R.id.login_tv).performClick();
        // A valid remark leads to the success screen, and the stored sign-up keeps the remark
        // text.
        TestServer.next(VillageTalkFindActiveSpOKActivity.class);
        assertEquals("带两个孩子", Talk.store().where("actJoins", "uid", String.valueOf(me.id)).get(0).get("remark").getAsString());

        // After the event screen is paused and resumed, the joined label is awaited. A click on it
        // then opens the list of joined people instead of the form.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(event);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(event);
        TestServer.waitFor(() -> "您已参与".equals(join.getText().toString()));
        join.performClick();
        VillageTalkFindActiveActjoinActivity joined = TestServer.next(VillageTalkFindActiveActjoinActivity.class);
        Talk.row(() -> joined.adapter, "许报名");

        // The photos entry leads into publishing. The event post is stored with mtype 2 and shows
        // up in the event's own adapter.
        event.findViewById(R.id.lly_to_photos).performClick();
        JsonObject m = Talk.publishVia(event, me, "荷花开得正好");
        assertEquals(2, m.get("mtype").getAsInt());
        Talk.row(() -> event.adapter, "荷花开得正好");
    }

    @Test
    public void eventNotYetStartedTakesNoSignUp() {
        // Stored activity 1's start is moved 86400000 ms, one day, ahead. The old value is kept
        // for the finally block.
        JsonObject lotus = Talk.store().where("activities", "id", "1").get(0);
        long start = lotus.get("actStartTime").getAsLong();
        lotus.addProperty("actStartTime", System.currentTimeMillis() + 86400000L);
        try {
            MainActivity main = Talk.start(Talk.user("严未始", 1));
            ViewPager banner = Talk.banner(Talk.page(Talk.talkTab(main), TabVillageTalkFindFragment.class));
            ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
            VillageTalkFindActiveActivity event = TestServer.next(VillageTalkFindActiveActivity.class);
            final TextView join = (TextView) event.findViewById(R.id.vgtalk_join_tv);
            TestServer.waitFor(() -> "活动未开始".equals(join.getText().toString()));
            join.performClick();
            TestServer.settle(100);
            // Every started intent is drained, and each must lack a component.
            for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(event).getNextStartedActivity()) != null; ) {
                assertNull(i.getComponent()); // a permission request at most, no screen
            }
        } finally {
            // Put back even on failure, since the other event test needs the original start time.
            lotus.addProperty("actStartTime", start);
        }
    }

    @Test
    public void circleFromFindGridShowsPinnedAndNormalMomentsAndTakesAPost() {
        User me = Talk.user("何圈友", 1);
        // circlePower is set before the user starts the app.
        me.circlePower = "1,3";
        User other = Talk.user("吕老匠", 1);
        // topSort 1 is written straight into the stored row. That makes this the pinned moment
        // that is looked for in the circle's header below.
        int pinned = Talk.moment(other, 3, 1, "剪纸入门教程置顶-circle");
        Talk.store().where("moments", "id", String.valueOf(pinned)).get(0).addProperty("topSort", 1);
        Talk.moment(other, 3, 1, "今天剪了一对喜字-circle");
        // Same first number 3 but second number 2; the loop below checks that this moment never
        // appears on the circle screen.
        Talk.moment(other, 3, 2, "别的圈子的动态-circle");
        MainActivity main = Talk.start(me);
        TabVillageTalkFindFragment find = Talk.page(Talk.talkTab(main), TabVillageTalkFindFragment.class);
        Talk.row(find, "今天剪了一对喜字-circle");
        GridView circles = (GridView) find.adapter.getView(0, null, find.listView.getRefreshableView()).findViewById(R.id.circle_gridview);
        // Grid cell 0 opens the circle screen.
        circles.performItemClick(null, 0, 0);
        VillageMyFindActivity circle = TestServer.next(VillageMyFindActivity.class);
        Talk.row(() -> circle.adapter, "今天剪了一对喜字-circle");
        Talk.row(() -> circle.adapter, "剪纸入门教程置顶-circle");
        // Items may be null here, so null is allowed before the Gson text check.
        for (int i = 0; i < circle.adapter.getCount(); i++) {
            Object item = circle.adapter.getItem(i);
            assertTrue(item == null || !new com.google.gson.Gson().toJson(item).contains("别的圈子"));
        }
        // Position 0 is rendered as the header, and the pinned moment must be among its views.
        View header = circle.adapter.getView(0, null, circle.listView.getRefreshableView());
        assertNotNull(Talk.find(header, "剪纸入门教程置顶-circle"));

        // The publish icon must be visible before the click. The circle post is stored with mtype
        // 3 and linkId 1, and its text is then looked for in the circle's adapter.
        assertEquals(View.VISIBLE, circle.findViewById(R.id.publish_iv).getVisibility());
        circle.findViewById(R.id.publish_iv).performClick();
        JsonObject m = Talk.publishVia(circle, me, "我也剪了一个福字");
        assertEquals(3, m.get("mtype").getAsInt());
        assertEquals(1, m.get("linkId").getAsInt());
        Talk.row(() -> circle.adapter, "我也剪了一个福字");
    }
}
