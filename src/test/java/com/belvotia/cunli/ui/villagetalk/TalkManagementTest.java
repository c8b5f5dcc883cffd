/*
 * Exercises the moment manager screen opened from the find page of the talk tab. Users, moments
 * and comments are created through the Talk helpers, and the admin has the momPower flag set. Rows
 * are located by their content text, a row view is built from the adapter, and one control in it
 * is clicked. Each outcome is checked by polling the store's moments, momentComments and circles
 * tables. Changes to the shared circles table are undone in finally.
 */
package com.belvotia.cunli.ui.villagetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A moment manager's screens, reached from the find page: flags of moments, then one moment's comments. */
@RunWith(RobolectricTestRunner.class)
public class TalkManagementTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    /** Answers still on their way are handled within this test. */
    @After
    public void drain() {
        TestServer.drain();
    }

    /**
     * Looked up anew on each call through the moments table and taking the first match, so an id
     * with no row throws IndexOutOfBoundsException from get(0).
     */
    private static JsonObject moment(int id) {
        return Talk.store().where("moments", "id", String.valueOf(id)).get(0);
    }

    /**
     * Finds the row whose content matches and builds that row's view from the adapter, with no
     * view to recycle and the pull-to-refresh list's inner ListView as parent. It returns the
     * control with the given id, so clicks on it reach whatever listeners getView attached.
     */
    private static View manage(DynamicManagerActitvty manager, String content, int id) {
        int row = Talk.row(() -> manager.adapter, content);
        ListView list = manager.listView.getRefreshableView();
        return manager.adapter.getView(row, null, list).findViewById(id);
    }

    /**
     * Starts the app as the given user, opens the talk tab's find page, and asserts the manager
     * entry is visible before clicking it.
     */
    private static DynamicManagerActitvty openManager(User admin) {
        MainActivity main = Talk.start(admin);
        TabVillageTalkFindFragment find = Talk.page(Talk.talkTab(main), TabVillageTalkFindFragment.class);
        View entry = find.getView().findViewById(R.id.lly_dynamic_manager);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        return TestServer.next(DynamicManagerActitvty.class);
    }

    @Test
    public void managerFeaturesBlocksAndPushesMomentsIntoCircles() {
        User admin = Talk.user("村管理员", 2);
        admin.momPower = true;
        User villager = Talk.user("孔村民", 1);
        int a = Talk.moment(villager, 0, 0, "村口垃圾没人清理-manage");
        int b = Talk.moment(villager, 0, 0, "卖自家土鸡蛋-manage");
        Talk.moment(villager, 0, 0, "晒谷场要修了-manage");
        DynamicManagerActitvty manager = openManager(admin);

        manage(manager, "卖自家土鸡蛋-manage", R.id.lly_selection).performClick();
        Talk.confirm("确认设置");
        // The recommend field is checked for presence before it is read, since a moment that was
        // never featured may lack it.
        TestServer.waitFor(() -> moment(b).has("recommend") && moment(b).get("recommend").getAsBoolean());

        manage(manager, "村口垃圾没人清理-manage", R.id.lly_dynamic).performClick();
        Talk.confirm("确认屏蔽");
        TestServer.waitFor(() -> moment(a).has("disabled") && moment(a).get("disabled").getAsBoolean());

        manage(manager, "卖自家土鸡蛋-manage", R.id.lly_circles).performClick();
        // Waits for a dialog that holds the circle list, so a confirmation dialog still latest
        // from the earlier steps is not taken for the picker.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listvew) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.positiveButton).performClick();
        // Confirming with no circle ticked shows the in-dialog tv_toast and sends nothing, so
        // circleIds stays absent.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_toast).getVisibility());
        assertTrue(!moment(b).has("circleIds"));
        ListView circles = (ListView) picker.findViewById(R.id.listvew);
        // Rows 1 and 3 of the picker are ticked; the assertions below expect them stored as circle
        // ids 2 and 4, in that order.
        circles.performItemClick(circles.getAdapter().getView(1, null, circles), 1, 1);
        circles.performItemClick(circles.getAdapter().getView(3, null, circles), 3, 3);
        picker.findViewById(R.id.positiveButton).performClick();
        TestServer.waitFor(() -> moment(b).has("circleIds") && moment(b).getAsJsonArray("circleIds").size() == 2);
        assertEquals(2, moment(b).getAsJsonArray("circleIds").get(0).getAsInt());
        assertEquals(4, moment(b).getAsJsonArray("circleIds").get(1).getAsInt());

        // with three circles in all, the picker offers all three
        JsonObject fourth = Talk.store().where("circles", "id", "4").get(0);
        // With the row for circle 4 removed, the picker for another moment must list 3 entries;
        // the row is added back in finally.
        Talk.store().table("circles").remove(fourth);
        try {
            manage(manager, "晒谷场要修了-manage", R.id.lly_circles).performClick();
            // The latest dialog must differ from the earlier picker, which is why that reference
            // was kept.
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != picker
                    && ShadowDialog.getLatestDialog().findViewById(R.id.listvew) != null);
            assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listvew)).getAdapter().getCount());
        } finally {
            Talk.store().table("circles").add(fourth);
        }
    }

    @Test
    public void commentsOfAMomentAreAnsweredBlockedAndDeleted() {
        User admin = Talk.user("管理评论", 2);
        admin.momPower = true;
        User villager = Talk.user("曹村民", 1);
        int id = Talk.moment(villager, 0, 0, "修水渠要每户出工吗-manage");
        int rude = Talk.comment(villager, id, "谁不出工谁就是懒汉");
        Talk.comment(Talk.user("金邻居", 1), id, "我家可以出两个人");
        DynamicManagerActitvty manager = openManager(admin);
        manage(manager, "修水渠要每户出工吗-manage", R.id.lly_comments).performClick();
        VillageTalkUpsAllActivity comments = TestServer.next(VillageTalkUpsAllActivity.class);
        Talk.row(() -> comments.adapter, "我家可以出两个人");
        ListView list = comments.listView.getRefreshableView();

        assertEquals("发送", ((TextView) comments.findViewById(R.id.input_tv)).getText().toString());
        comments.findViewById(R.id.input_tv).performClick();
        // With the field empty, the plain 发送 button answers with a toast; once text is entered,
        // input_havecontent_tv is the button that sends.
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        ((TextView) comments.findViewById(R.id.input_et)).setText("每户出一个劳力");
        assertEquals("发送", ((TextView) comments.findViewById(R.id.input_havecontent_tv)).getText().toString());
        comments.findViewById(R.id.input_havecontent_tv).performClick();
        TestServer.waitFor(() -> Talk.count("momentComments", "uid", admin.id) == 1);

        int row = Talk.row(() -> comments.adapter, "谁不出工谁就是懒汉");
        // Clicking relyt on another user's comment makes the next send a reply to it, which the
        // wait checks through replayToCommentId.
        comments.adapter.getView(row, null, list).findViewById(R.id.relyt).performClick();
        ((TextView) comments.findViewById(R.id.input_et)).setText("请文明发言");
        comments.findViewById(R.id.input_havecontent_tv).performClick();
        TestServer.waitFor(() -> Talk.count("momentComments", "replayToCommentId", rude) == 1);

        row = Talk.row(() -> comments.adapter, "谁不出工谁就是懒汉");
        comments.adapter.getView(row, null, list).findViewById(R.id.img_close_comment).performClick();
        // Blocking keeps the comment in the store with disabled set to true rather than removing
        // it.
        TestServer.waitFor(() -> Talk.store().where("momentComments", "id", String.valueOf(rude)).get(0).get("disabled").getAsBoolean());

        Talk.row(() -> comments.adapter, "每户出一个劳力");
        row = Talk.row(() -> comments.adapter, "每户出一个劳力");
        // On the admin's own comment, relyt asks for deletion instead of starting a reply, hence
        // the confirm step.
        comments.adapter.getView(row, null, list).findViewById(R.id.relyt).performClick();
        Talk.confirm("确认删除");
        TestServer.waitFor(() -> Talk.store().where("momentComments", "content", "每户出一个劳力").isEmpty());
        List<JsonObject> left = Talk.store().where("momentComments", "momentId", String.valueOf(id));
        // Two seeded comments plus the admin's two, minus the deleted one, leave 3; the blocked
        // comment still counts.
        assertEquals(3, left.size());
    }

    @Test
    public void theManagerDeletesOnlyHisOwnMoments() {
        User admin = Talk.user("删动态管理员", 2);
        admin.momPower = true;
        int own = Talk.moment(admin, 0, 0, "本周六开村民大会-manage");
        Talk.moment(Talk.user("魏村民", 1), 0, 0, "谁家丢了一只羊-manage");
        DynamicManagerActitvty manager = openManager(admin);
        // The delete control is hidden on a moment written by another villager.
        assertEquals(View.GONE, manage(manager, "谁家丢了一只羊-manage", R.id.del_tv).getVisibility());

        View delete = manage(manager, "本周六开村民大会-manage", R.id.del_tv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Talk.confirm("确认删除");
        TestServer.waitFor(() -> Talk.store().where("moments", "id", String.valueOf(own)).isEmpty());
        ListView list = manager.listView.getRefreshableView();
        // Besides the store check, the test waits until no adapter row still shows the deleted
        // moment's text, so the list itself has been refreshed.
        TestServer.waitFor(() -> {
            for (int row = 0; row < manager.adapter.getCount(); row++) {
                if (Talk.shows(manager.adapter.getView(row, null, list), "本周六开村民大会")) {
                    return false;
                }
            }
            return true;
        });
        // The other villager's moment must still be listed.
        Talk.row(() -> manager.adapter, "谁家丢了一只羊-manage");
    }
}
