/*
 * Tests the village page. One test opens another village by areaId, follows it, checks that the
 * store gained one follow row and the button turned to followed, opens its visitors, then checks
 * that the side menu counts and lists the followed village. The other opens the user's own village
 * from the menu: it checks that the follow button is hidden, that the album shows two photos, and
 * that the image viewer gets both URLs. Results are awaited through Session and TestServer helpers
 * and checked against the shared Store.
 */
package com.belvotia.cunli.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.sideslip.FocusVgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/** A village's page: visit, follow (shown in the menu's followed villages), its visitors. */
@RunWith(RobolectricTestRunner.class)
public class VillagePageTest {
    /**
     * The areaId passed to the page in the first test. The page shows it under the village name
     * checked below.
     */
    private static final int TAOYUAN = 101010102;
    private Store store;

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
        store = TestServer.SERVER.store();
    }

    @Test
    public void otherVillageFollowedAndListedWithVisitors() {
        MainActivity main = Session.start("13800000001", "123456");
        // a village name (moment, user page, menu) opens the page with its areaId
        VillagePageActivity page = Robolectric.buildActivity(VillagePageActivity.class,
                new Intent(main, VillagePageActivity.class).putExtra("areaId", TAOYUAN)).setup().get();
        Session.waitText(page, R.id.villa_names, "桃园村");
        // The follow count is taken before the tap, so the check is relative and holds even when
        // the store already has follows for this village.
        int fans = store.where("villageFollows", "areaId", String.valueOf(TAOYUAN)).size();
        Session.click(page, R.id.beans);
        Session.waitToast("关注成功");
        assertEquals(fans + 1, store.where("villageFollows", "areaId", String.valueOf(TAOYUAN)).size());
        // After the follow, the button label switches to followed.
        Session.waitText(page, R.id.beans_text, "已关注");

        Session.dropStarted();
        Session.click(page, R.id.allvisitor_lyt);
        final AllVisitorActivity visitors = TestServer.next(AllVisitorActivity.class);
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the visitors screen's adapter exists and lists at least one visitor.
                return visitors.adapter != null && visitors.adapter.getCount() > 0;
            }
        });

        MainActivity menu = Session.menu();
        // The menu's followed-villages count must read 1 once the follow is made.
        Session.waitText(menu, R.id.villa_texts, "1");
        Session.dropStarted();
        Session.click(menu, R.id.focus_vg_lyt);
        final FocusVgActivity followed = TestServer.next(FocusVgActivity.class);
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return followed.adapter != null && followed.adapter.getCount() > 0;
            }
        });
    }

    @Test
    public void ownVillageFromMenuShowsAlbum() {
        MainActivity menu = Session.menu();
        Session.dropStarted();
        Session.click(menu, R.id.adress_tv);
        VillagePageActivity page = TestServer.next(VillagePageActivity.class);
        Session.waitText(page, R.id.villa_names, "杨柳村");
        assertEquals(View.GONE, page.findViewById(R.id.beans).getVisibility()); // no following one's own village
        // The page's album counter shows 2, matching the two pictures the album grid must list.
        Session.waitText(page, R.id.photo_num, "2");
        Session.dropStarted();
        Session.click(page, R.id.photo_lyt);
        VgPhotosActivity album = TestServer.next(VgPhotosActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.images_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping the second picture (position 1) opens the viewer.
        grid.performItemClick(null, 1, 1);
        ImagePagerActivity viewer = TestServer.next(ImagePagerActivity.class);
        // The viewer gets the whole album, not just the tapped picture: two URLs in grid order,
        // the second ending in the village's "-2.png" file.
        List<String> urls = viewer.getIntent().getStringArrayListExtra("image_urls");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).endsWith("village-101010101-2.png"));
    }
}
