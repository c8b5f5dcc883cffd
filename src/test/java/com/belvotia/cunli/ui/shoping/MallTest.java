/*
 * Tests the points mall reached from the side menu, against the TestServer store. The fields hold
 * the store and the shop that openShop opened, so a test can come back to the shop's own buttons
 * after visiting other screens. tapFirst polls with Session.until until a product grid has items
 * and clicks the first one, and mainGrid builds the product row of the pull-to-refresh list. One
 * test redeems a recommended product by filling the dialog's form and checks that the score drops
 * by 120 and an order is added. The other uses a newly added account and checks that the detail
 * screen refuses it and no order is made.
 */
package com.belvotia.cunli.ui.shoping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.common.Session;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.shoping.integration.controller.IntegrationFirstActivity;
import com.belvotia.cunli.ui.shoping.integration.controller.IntegrationShop;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.ui.shoping.shop.ShoppingMallDetailActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingWebActivity;
import com.belvotia.cunli.ui.sideslip.ExplainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The points mall from the side menu: redeeming spends points; too few points are refused. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    private Store store;
    /**
     * Set by openShop and used later to reach the shop's record, history and explain buttons.
     */
    private IntegrationShop shop;

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
        store = TestServer.SERVER.store();
    }

    /** Side menu → points mall. */
    private IntegrationShop openShop(String mobile, String password) {
        MainActivity main = Session.menu(mobile, password);
        Session.dropStarted();
        Session.click(main, R.id.my_points_tv);
        shop = TestServer.next(IntegrationShop.class);
        return shop;
    }

    /** Taps the first product of the grid (recommended / group buy). */
    private static void tapFirst(final IntegrationShop shop, final int grid) {
        tapFirst(new Callable<GridView>() {
            @Override
            public GridView call() {
                // The grid is looked up again on every poll, not held from the first call.
                return (GridView) shop.findViewById(grid);
            }
        });
    }

    /** Taps the first product of the grid that the supplier gives once it shows products. */
    private static void tapFirst(final Callable<GridView> grid) {
        final GridView[] g = new GridView[1];
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                g[0] = grid.call();
                // The wait ends only when the grid, its adapter and at least one item all exist.
                return g[0] != null && g[0].getAdapter() != null && g[0].getAdapter().getCount() > 0;
            }
        });
        // A null view is enough here, since the click goes to the grid's item listener with
        // position 0.
        g[0].performItemClick(null, 0, 0);
    }

    /** The grid of the main list's one row. */
    private static GridView mainGrid(IntegrationShop shop) {
        ListView list = ((PullToRefreshListView) shop.findViewById(R.id.inter_shop_pull_listview)).getRefreshableView();
        // Header rows come first, so the product row sits at the header count; until the adapter
        // has more items than that, mainGrid returns null and tapFirst keeps waiting.
        int row = list.getHeaderViewsCount();
        return list.getAdapter() == null || list.getAdapter().getCount() <= row ? null
                : (GridView) list.getAdapter().getView(row, null, list).findViewById(R.id.shoppingmall_gridview);
    }

    @Test
    public void redeemSpendsPoints() {
        User me = store.userByMobile("13800000001");
        tapFirst(openShop("13800000001", "123456"), R.id.recomm_gradview);
        final ShoppingMallDetailActivity detail = TestServer.next(ShoppingMallDetailActivity.class);
        // The redeem button gets its listener once the product has loaded.
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.go_tv).hasOnClickListeners();
            }
        });
        assertEquals("兑换", ((TextView) detail.findViewById(R.id.go_tv)).getText().toString());
        // the product's web link opens its page on the server
        Session.click(detail, R.id.web_url);
        // The first recommended product opens the web page for product id 2.
        assertEquals(TestServer.SERVER.baseUrl() + "/api/mall/product/detail.do?id=2",
                TestServer.next(ShoppingWebActivity.class).getIntent().getStringExtra("WEBURL"));
        // The score and the order count are read just before redeeming, so the changes below
        // belong to this redeem alone.
        int before = me.score;
        int orders = store.table("orders").size();
        Session.click(detail, R.id.go_tv);
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog form = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<EditText>();
        collect(form.getWindow().getDecorView(), fields);
        // The form's fields are filled in the order collect found them, which is name, phone and
        // then address.
        fields.get(0).setText("王建国");
        fields.get(1).setText("13800000001");
        fields.get(2).setText("杨柳村1号");
        // The confirm label states the cost of 120 points, which the score check below expects.
        assertTrue(Session.clickText(form.getWindow().getDecorView(), "将扣除120积分"));
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ShopDialog showing marks that the redeem answer has come back, so the checks
                // below run after it.
                return ShadowDialog.getLatestDialog() instanceof ShopDialog;
            }
        });
        assertEquals(before - 120, me.score);
        assertEquals(orders + 1, store.table("orders").size());

        // the shop's gift record and points history show it (and what came before)
        Session.dropStarted();
        Session.click(shop, R.id.record_texts);
        // The gift record needs at least this one entry, and the points history needs at least
        // two.
        listFilled(TestServer.next(GifiRecordActivity.class), R.id.gifi_pull_listview, 1);
        Session.click(shop, R.id.number_linear);
        listFilled(TestServer.next(IntegrationFirstActivity.class), R.id.inter_pull_listview, 2);
        Session.click(shop, R.id.title_right_ll);
        TestServer.next(ExplainActivity.class);
    }

    private static void listFilled(final android.app.Activity screen, final int id, final int least) {
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
                // Header and footer rows are subtracted, so only data rows count toward least.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= least;
            }
        });
    }

    @Test
    public void tooFewPointsRefused() {
        // Like the lawyer in the video test, the mobile is 135 followed by eight digits that vary
        // by run, so a fresh account is made each time.
        User poor = store.addUser("135" + (10000000 + System.nanoTime() % 89999999L), "abc123");
        poor.realname = "钱七";
        poor.areaId = 101010101;
        final IntegrationShop shop = openShop(poor.mobile, "abc123");
        // a group buy with a web page opens that page
        tapFirst(shop, R.id.groupBy_gridview);
        // The first group buy opens the web page for product id 3.
        assertEquals(TestServer.SERVER.baseUrl() + "/api/mall/product/detail.do?id=3",
                TestServer.next(ShoppingWebActivity.class).getIntent().getStringExtra("WEBURL"));
        // the main list's products (isRecommend 0) show and open
        tapFirst(new Callable<GridView>() {
            @Override
            public GridView call() {
                return mainGrid(shop);
            }
        });
        final ShoppingMallDetailActivity detail = TestServer.next(ShoppingMallDetailActivity.class);
        // Waiting for the product name makes sure the detail has loaded before the button text is
        // checked.
        Session.waitText(detail, R.id.name_tv, "农家菜籽油");
        Session.waitText(detail, R.id.go_tv, "积分不足");
        // The refused button is also disabled, and the store holds no order for this user.
        assertFalse(detail.findViewById(R.id.go_tv).isEnabled());
        assertEquals(0, store.where("orders", "uid", String.valueOf(poor.id)).size());
    }

    private static void collect(View v, List<EditText> out) {
        // Collects EditText views depth first in child order, so the indexes used on the form
        // follow the layout.
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
