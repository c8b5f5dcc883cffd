/*
 * Drives the village-talk tab's find, topics, following and local pages through Robolectric
 * against the shared TestServer. Each test seeds users, moments, likes or follows through Talk,
 * starts MainActivity as one user, picks a page fragment, then reads or clicks rows through that
 * page's adapter. Talk.row returns the adapter position that is later passed to getView and
 * getItem. Server answers arrive asynchronously, so results are awaited with TestServer.waitFor
 * instead of being asserted at once.
 */
package com.belvotia.cunli.ui.villagetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.util.UmengShareDialog;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The village-talk tab's four pages and likes on their rows. */
@RunWith(RobolectricTestRunner.class)
public class TalkFeedsTest {

    @Before
    public void server() {
        // Every test fails here at once when TestServer.SERVER is null, before any request is
        // made.
        assertNotNull(TestServer.SERVER);
    }

    /** Answers still on their way are handled within this test. */
    @After
    public void drain() {
        TestServer.drain();
    }

    @Test
    public void findShowsCirclesBannerAndCircleMomentsAndLikesToggle() {
        User me = Talk.user("赵一", 1);
        User other = Talk.user("钱二", 1);
        // a keeps the new moment's id. The numbers 3 and 1 are the pair that a circle post in
        // TalkTopicEventCircleTest is asserted to carry as mtype and linkId.
        int a = Talk.moment(other, 3, 1, "剪纸作品一张-find");
        JsonArray pics = new JsonArray();
        pics.add(TestServer.SERVER.baseUrl() + "/pic/paper-cut.png");
        // The one-entry pics array is written straight into the stored moment row and points at
        // the test server. The share step at the end of this test relies on this moment having a
        // picture.
        Talk.store().where("moments", "id", String.valueOf(a)).get(0).add("pics", pics);
        Talk.moment(other, 3, 4, "家常豆腐做法-find");
        // This moment is seeded with 0, 0 like the local-page moments, and the loop below checks
        // that it never appears on the find page.
        Talk.moment(other, 0, 0, "村里修路了-find");
        MainActivity main = Talk.start(me);
        TabVillageTalkFindFragment find = Talk.page(Talk.talkTab(main), TabVillageTalkFindFragment.class);
        // Both circle moments must be found before the checks below. Only the first position is
        // kept, for the like and share clicks.
        int rowA = Talk.row(find, "剪纸作品一张-find");
        Talk.row(find, "家常豆腐做法-find");
        // Position 0 holds the header whose view carries the circle grid, so only positions from 1
        // on are cast to Records.
        for (int i = 1; i < find.adapter.getCount(); i++) {
            assertTrue(!((MomentPageBean.Records) find.adapter.getItem(i)).getContent().contains("村里修路了"));
        }
        ListView list = find.listView.getRefreshableView();
        // Rendering position 0 with a null convertView builds the header anew, and the circle grid
        // is read from that fresh view.
        GridView circles = (GridView) find.adapter.getView(0, null, list).findViewById(R.id.circle_gridview);
        assertEquals(4, circles.getAdapter().getCount());
        assertNotNull(Talk.banner(find).getAdapter());

        // The first click on the like area adds a praise. The server row and the adapter's
        // getIsHasLike flag change at different times, so each is awaited separately.
        find.adapter.getView(rowA, null, list).findViewById(R.id.ups_lyt).performClick();
        TestServer.waitFor(() -> Talk.count("momentPraises", "momentId", a) == 1);
        TestServer.waitFor(() -> ((MomentPageBean.Records) find.adapter.getItem(rowA)).getIsHasLike());
        assertEquals(1, ((MomentPageBean.Records) find.adapter.getItem(rowA)).getUps());
        // A fresh view is bound again, so the second click acts on the item's current liked state
        // and undoes the like.
        find.adapter.getView(rowA, null, list).findViewById(R.id.ups_lyt).performClick();
        TestServer.waitFor(() -> !((MomentPageBean.Records) find.adapter.getItem(rowA)).getIsHasLike());
        // The store is checked only after the item has flipped back to unliked.
        assertEquals(0, Talk.count("momentPraises", "momentId", a));

        // sharing a moment with a picture offers its thumbnail
        find.adapter.getView(rowA, null, list).findViewById(R.id.lly_share).performClick();
        // Only the dialog's type and visibility are checked; the thumbnail itself is not
        // inspected.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UmengShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ownMomentOpensItsLikers() {
        User me = Talk.user("孙三", 1);
        int mine = Talk.moment(me, 3, 2, "我的种养心得-own");
        // Two other users like the moment beforehand, which gives the likers screen two rows.
        Talk.like(Talk.user("周四", 1), mine);
        Talk.like(Talk.user("吴五", 1), mine);
        MainActivity main = Talk.start(me);
        TabVillageTalkFindFragment find = Talk.page(Talk.talkTab(main), TabVillageTalkFindFragment.class);
        int row = Talk.row(find, "我的种养心得-own");
        // On the viewer's own moment the like area opens the likers screen; TestServer.next hands
        // back the started AllPraiseActivity.
        find.adapter.getView(row, null, find.listView.getRefreshableView()).findViewById(R.id.ups_lyt).performClick();
        AllPraiseActivity likers = TestServer.next(AllPraiseActivity.class);
        Talk.row(() -> likers.adapter, "周四");
        Talk.row(() -> likers.adapter, "吴五");
        // No praise by the owner is stored, so the click opened the list without also liking.
        assertEquals(0, Talk.count("momentPraises", "uid", me.id));
    }

    @Test
    public void topicsPageListsTopics() {
        MainActivity main = Talk.start(Talk.user("郑六", 1));
        TabVillageTalkTopicFragment topics = Talk.page(Talk.talkTab(main), TabVillageTalkTopicFragment.class);
        // Neither topic is seeded here, so both come from the server's own data.
        int second = Talk.row(topics, "说说村里的新变化");
        int first = Talk.row(topics, "晒晒我家的丰收");
        // The two names give the positions the reverse of their variable names: "second" must sit
        // above "first". This checks order, not only presence.
        assertTrue(second < first);
        View row = topics.adapter.getView(first, null, topics.listView.getRefreshableView());
        assertEquals("晒晒我家的丰收", Talk.text(row, R.id.title_tv));
    }

    @Test
    public void followingShowsMomentsOfFollowedUsersOnly() {
        User me = Talk.user("王七", 1);
        User followed = Talk.user("冯八", 1);
        User stranger = Talk.user("陈九", 1);
        // The final count of 2 also rules out the stranger's moment and any other row.
        Talk.follow(me, followed);
        Talk.moment(followed, 0, 0, "关注的人动态一-focus");
        Talk.moment(followed, 3, 1, "关注的人动态二-focus");
        Talk.moment(stranger, 0, 0, "陌生人动态-focus");
        MainActivity main = Talk.start(me);
        TabVillageTalkFocusFragment focus = Talk.page(Talk.talkTab(main), TabVillageTalkFocusFragment.class);
        Talk.row(focus, "关注的人动态一-focus");
        Talk.row(focus, "关注的人动态二-focus");
        assertEquals(2, focus.adapter.getCount());
    }

    @Test
    public void localShowsCountyMomentsAndDeletesOwn() {
        User me = Talk.user("褚十", 1);
        int mine = Talk.moment(me, 0, 0, "本县我的动态-local");
        int neighbour = Talk.moment(Talk.user("卫十一", 1), 0, 0, "本县邻居动态-local");
        User far = Talk.user("蒋十二", 1);
        // The new areaId is set before this user's moment is created. It is the only difference
        // between this moment and the two expected on the page.
        far.areaId = 201010101;
        int farAway = Talk.moment(far, 0, 0, "外县动态-local");
        MainActivity main = Talk.start(me);
        TabVillageTalkLocalFragment local = Talk.page(Talk.talkTab(main), TabVillageTalkLocalFragment.class);
        // the rows of this page show no text (its bean has none): they are known by their ids
        int row = Talk.row(local, "\"id\":" + mine + ",");
        Talk.row(local, "\"id\":" + neighbour + ",");
        for (int i = 0; i < local.adapter.getCount(); i++) {
            // Each item is serialised with a new Gson and must not contain the far moment's id
            // fragment.
            assertTrue(!new com.google.gson.Gson().toJson(local.adapter.getItem(i)).contains("\"id\":" + farAway + ","));
        }
        View view = local.adapter.getView(row, null, local.listView.getRefreshableView());
        // Deleting goes through a confirmation dialog. The test then waits until the store no
        // longer holds the moment, since the delete request finishes asynchronously.
        view.findViewById(R.id.del_tv).performClick();
        Talk.confirm("确认删除");
        TestServer.waitFor(() -> Talk.store().where("moments", "id", String.valueOf(mine)).isEmpty());
    }
}
