/*
 * Checks the village info page and its people screens against the TestServer store, deriving
 * expected counts from the store so they hold whatever other tests have added. One test seeds a
 * leader and compares the intro, tag count and leader count with the village row. Another counts
 * the area's accounts through villagers() to check the tab labels, the name order, the newcomers
 * header, tab filtering, a row click and the search screen. The last seeds two follows and checks
 * the first pages of the villager and fan lists, then the empty album title.
 */
package com.belvotia.cunli.ui.villagepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.bean.ContactsBean;
import com.belvotia.cunli.customview.HorizontalListView;
import com.belvotia.cunli.customview.tagtext.TagCloudLayout;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Village info (intro, tags, leaders) and its people: villagers by letter, tabs, search, newcomers, villager and fan lists. */
@RunWith(RobolectricTestRunner.class)
public class VillagePeopleTest {
    /**
     * Store.where compares string values, so the area is kept as text here; rows and users carry
     * it as the number 101010101.
     */
    private static final String AREA = "101010101";

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    private static Store store() {
        return TestServer.SERVER.store();
    }

    /**
     * The first village row of the area; get(0) throws if the store has none.
     */
    private static JsonObject village() {
        return store().where("villages", "areaId", AREA).get(0);
    }

    @Test
    public void infoShowsIntroTagsAndLeaders() {
        // The added leader is counted among the area's leaders compared at the end.
        JsonObject leader = new JsonObject();
        leader.addProperty("id", store().nextId("villageLeaders"));
        leader.addProperty("areaId", 101010101);
        leader.addProperty("uid", 22);
        leader.addProperty("leaderName", "陈静");
        leader.addProperty("position", "法律顾问");
        store().table("villageLeaders").add(leader);

        VillageFragment village = VillageTab.open();
        final VillageInfoActivity info = VillageTab.tile(village, R.id.cunli_info, VillageInfoActivity.class);
        final TextView intro = (TextView) info.findViewById(R.id.cunli_info);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The intro fills in when the info request answers, so empty text means not loaded
                // yet.
                return intro.getText().length() > 0;
            }
        });
        assertEquals(village().get("introduce").getAsString(), intro.getText().toString());
        TagCloudLayout tags = (TagCloudLayout) info.findViewById(R.id.tagCloudLayout);
        // The tag cloud holds one child view per tag of the village row.
        assertEquals(village().getAsJsonArray("tags").size(), tags.getChildCount());
        HorizontalListView leaders = (HorizontalListView) info.findViewById(R.id.mHorizontalListView);
        assertEquals(store().where("villageLeaders", "areaId", AREA).size(), leaders.getAdapter().getCount());
        assertTrue(leaders.getAdapter().getCount() >= 2);
    }

    @Test
    public void villagersByTabWithSearchAndNewcomers() {
        VillageFragment village = VillageTab.open();
        final VgpeopleActivity people = VillageTab.tile(village, R.id.all_persons, VgpeopleActivity.class);
        final TextView all = (TextView) people.findViewById(R.id.tv_all);
        final ListView list = (ListView) people.findViewById(R.id.tel_list);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for three signs of a finished load: the all-tab label, an adapter, and the
                // single newcomers header.
                return all.getText().toString().startsWith("全部(") && list.getAdapter() != null && list.getHeaderViewsCount() == 1;
            }
        });
        // All area accounts minus the activated ones gives those waiting; for example 5 accounts
        // with 3 activated gives the labels 全部(5), 使用中(3) and 待激活(2).
        int villagers = villagers(false);
        int waiting = villagers - villagers(true);
        assertTrue(villagers >= 2 && waiting >= 1);
        assertEquals("全部(" + villagers + ")", all.getText().toString());
        assertEquals("使用中(" + (villagers - waiting) + ")", ((TextView) people.findViewById(R.id.tv_useing)).getText().toString());
        assertEquals("待激活(" + waiting + ")", ((TextView) people.findViewById(R.id.tv_none)).getText().toString());
        // rows leaves out the header, so all villagers must be listed.
        assertEquals(villagers, rows(list));
        // 李 (L) sorts before 王 (W)
        assertTrue(indexOf(list, "李秀英") < indexOf(list, "王建国"));
        // the header counts the first page of newcomers (ten when the app asks for no limit)
        assertEquals("最近又新加入了" + Math.min(villagers - 1, 10) + "个同村人", ((TextView) people.findViewById(R.id.tv_number)).getText().toString());

        // the newcomers' header goes and is marked read on the server
        people.findViewById(R.id.delete_head).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The logged-in user is account 1; its read mark is looked up as text, because
                // where compares strings.
                return !store().where("sysmessageReads", "uid", "1").isEmpty();
            }
        });

        // tv_none filters the list down to the accounts not yet activated.
        people.findViewById(R.id.tv_none).performClick();
        final int notActivated = waiting;
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == notActivated;
            }
        });
        people.findViewById(R.id.tv_all).performClick();
        // Checked with no wait, so switching back to all must refill the list at once.
        assertEquals(villagers, rows(list));
        // without the header, the first row opens its own villager
        list.performItemClick(null, 0, 0);
        // The clicked row's id must travel to the user page as the "uid" extra.
        assertEquals(((ContactsBean.Records) list.getItemAtPosition(0)).getId(),
                TestServer.next(UserPageActivity.class).getIntent().getIntExtra("uid", 0));

        people.findViewById(R.id.search_iv).performClick();
        SearchVgpeopleActivity search = TestServer.next(SearchVgpeopleActivity.class);
        EditText query = (EditText) search.findViewById(R.id.search_et);
        ListView hits = (ListView) search.findViewById(R.id.tel_list);
        // The spaces around the query still yield exactly one hit.
        query.setText(" 秀 ");
        // Sends the keyboard's search action, which is what starts a search on this screen.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, hits.getAdapter().getCount());
        // an empty query finds no one
        query.setText("");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, hits.getAdapter().getCount());
        // With no hits the no-data view must be visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.nodata_rlty).getVisibility());
        query.setText("王");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        hits.performItemClick(null, 0, 0);
        // The first hit for 王 must open account 1.
        assertEquals(1, TestServer.next(UserPageActivity.class).getIntent().getIntExtra("uid", 0));
    }

    /** Where the villager of this name is in the list (by letter: 李 L before 王 W). */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Header items are not Records, so the instanceof test skips them.
            if (item instanceof com.belvotia.cunli.bean.ContactsBean.Records
                    && name.equals(((com.belvotia.cunli.bean.ContactsBean.Records) item).getRealname())) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Accounts of the village (only the activated ones if asked). */
    private static int villagers(boolean activated) {
        int n = 0;
        for (com.belvotia.cunli.server.User u : store().users()) {
            // areaId is checked for null before the comparison unboxes it; with activated false
            // every account of the area counts.
            if (u.areaId != null && u.areaId == 101010101 && (!activated || u.activation)) {
                n++;
            }
        }
        return n;
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // For example, an adapter count of 6 with one header and no footer gives 5 rows.
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void villagerAndFanListsOfTheVillage() {
        // Two follows of the village, by users 21 and 22.
        for (int uid : new int[] {21, 22}) {
            JsonObject f = new JsonObject();
            f.addProperty("id", store().nextId("villageFollows"));
            f.addProperty("uid", uid);
            f.addProperty("areaId", 101010101);
            f.addProperty("gmtCreated", System.currentTimeMillis());
            store().table("villageFollows").add(f);
        }
        // Called only for its side effects: the saved login and the app's state; the returned
        // fragment is not used.
        VillageTab.open();
        Intent villagers = new Intent(RuntimeEnvironment.getApplication(), VillagerListActitvty.class).putExtra("AreaId", 101010101);
        // setup takes the screen through create, start and resume, which starts its first load.
        final VillagerListActitvty villagerList = Robolectric.buildActivity(VillagerListActitvty.class, villagers).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the first page: ten at most (other tests add villagers to the shared store)
                return villagerList.adapter.getCount() == Math.min(villagers(false), 10);
            }
        });
        AdapterView<?> rows = villagerList.listView.getRefreshableView();
        // Whichever row is clicked, a user page must have been started.
        rows.performItemClick(null, rows.getCount() > 2 ? 1 : 0, 0);
        TestServer.next(UserPageActivity.class);

        Intent fans = new Intent(RuntimeEnvironment.getApplication(), VillageFansActitvty.class).putExtra("AreaId", 101010101);
        final VillageFansActitvty fanList = Robolectric.buildActivity(VillageFansActitvty.class, fans).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fan list's first page shows at most ten of the area's follows.
                return fanList.adapter.getCount() == Math.min(store().where("villageFollows", "areaId", AREA).size(), 10);
            }
        });
        // Holds at least the two follows seeded above.
        assertTrue(fanList.adapter.getCount() >= 2);

        EmptyActivity album = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // Built without extras, the album screen titles itself with a count of zero.
        assertEquals("村相册(0)", ((TextView) album.findViewById(R.id.title_tv)).getText().toString());
    }
}
