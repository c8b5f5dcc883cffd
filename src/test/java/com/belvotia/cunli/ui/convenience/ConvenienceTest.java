/*
 * Tests the village tab's convenience hub. The public-affairs test adds two uniquely titled
 * content rows, finds one in the list and checks its detail screen. The mediator test seeds a
 * consultant and checks the row's count text, the dial intent and the chat intent. The lawyer test
 * seeds a consultant and checks that the introduction shown matches the store. The insurance test
 * checks that opening a product raises its view count and opens a web page, and that the title
 * button opens the orders page. Each test reaches the hub through VillageTab, seeds rows into
 * TestServer's Store where it needs them, and waits with TestServer.waitFor before checking.
 */
package com.belvotia.cunli.ui.convenience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.ui.villagepage.VillageTab;
import com.belvotia.cunli.ui.shoping.shop.ShoppingWebActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The convenience services of the village tab: public affairs, mediators, lawyers and insurance. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    /**
     * Reads the store from the server at each call instead of keeping it in a field, so the static
     * helpers can use it.
     */
    private static Store store() {
        return TestServer.SERVER.store();
    }

    /**
     * Opens the village tab, taps its convenience tile, and returns the TabConvenienceActivity
     * that tap started.
     */
    private static TabConvenienceActivity hub() {
        return VillageTab.tile(VillageTab.open(), R.id.toperson_linear, TabConvenienceActivity.class);
    }

    /**
     * Adds a consultants row under the store's next id. The mediator test seeds role 0 and the
     * lawyer test role 1. number 0 shows up in the mediator row's text as the "0次" count.
     */
    private static void consultant(int uid, int areaId, int role) {
        JsonObject c = new JsonObject();
        c.addProperty("id", store().nextId("consultants"));
        c.addProperty("uid", uid);
        c.addProperty("areaId", areaId);
        c.addProperty("role", role);
        c.addProperty("number", 0);
        store().table("consultants").add(c);
    }

    /**
     * Waits for at least the given number of rows, not an exact count, because seeded rows appear
     * alongside the one the test adds.
     */
    private static void waitRows(final ListView list, final int rows) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
            }
        });
    }

    @Test
    public void publicAffairsOpenTheirDetail() {
        // nanoTime makes the title unique, so position() finds only the rows added here, even
        // after earlier runs.
        final String title = "村务公开：" + System.nanoTime();
        // Two rows, the title and the title with "续" appended, are added. The wait below needs
        // both before either is opened.
        for (String t : new String[] {title, title + "续"}) {
            JsonObject c = new JsonObject();
            c.addProperty("id", store().nextId("contents"));
            c.addProperty("channelId", 76);
            c.addProperty("areaId", 101010101);
            c.addProperty("title", t);
            c.addProperty("txt", "<p>" + t + "</p>");
            c.addProperty("status", 2);
            c.addProperty("sortDate", System.currentTimeMillis());
            store().table("contents").add(c);
        }
        hub().findViewById(R.id.lyt_cunwu).performClick();
        ConvenientCunwuActivity affairs = TestServer.next(ConvenientCunwuActivity.class);
        final ListView list = affairs.listView.getRefreshableView();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return position(list, title) >= 0 && position(list, title + "续") >= 0;
            }
        });
        int at = position(list, title);
        // The click goes through a row view built fresh from the adapter, at the index position()
        // found.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        final DetailActivity detail = TestServer.next(DetailActivity.class);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.equals(((TextView) detail.findViewById(R.id.info_detail_title)).getText().toString());
            }
        });
        // The detail screen's header label is checked as well as its title.
        assertEquals("文章详情", ((TextView) detail.findViewById(R.id.tv_hotnews_type)).getText().toString());
    }

    /**
     * Builds each row's view from the adapter and searches its text with VillageTab.find, so rows
     * off screen are found too. Returns the first matching index, or -1 when none matches or the
     * list is empty.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (VillageTab.find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void mediatorsCanBeCalledAndChattedWith() {
        // The consultant is uid 2, so the dial intent below carries uid 2's mobile and the chat
        // intent carries targetId=2.
        consultant(2, 101010101, 0);
        hub().findViewById(R.id.lyt_mediator).performClick();
        MediatorActivity mediators = TestServer.next(MediatorActivity.class);
        ListView list = (ListView) mediators.findViewById(R.id.lv);
        waitRows(list, 2);
        int at = position(list, "李秀英");
        View row = list.getAdapter().getView(at, null, list);
        assertNotNull(VillageTab.find(row, "调解各类矛盾纠纷0次"));
        // The call icon asks for confirmation first, and only the "拨号" button of that dialog
        // starts the ACTION_DIAL intent.
        row.findViewById(R.id.iv_call).performClick();
        VillageTab.clickDialog("拨号");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        row.findViewById(R.id.iv_talk).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The data string is also the failure message, so a wrong chat URI is shown when the check
        // fails.
        assertTrue(chat.getDataString(), chat.getDataString().contains("targetId=2"));
    }

    @Test
    public void lawyersOpenTheirIntroduction() {
        consultant(22, 101, 1);
        hub().findViewById(R.id.lyt_lawyer).performClick();
        LawyerActivity lawyers = TestServer.next(LawyerActivity.class);
        ListView list = (ListView) lawyers.findViewById(R.id.lv);
        waitRows(list, 2);
        int at = position(list, "陈静律师");
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        LawyerDetailActivity detail = TestServer.next(LawyerDetailActivity.class);
        assertEquals("陈静律师", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        // The introduction is read from the store's lawyers row for uid 22, so the check follows
        // whatever text was seeded.
        String intro = store().where("lawyers", "uid", "22").get(0).get("userDetail").getAsString();
        assertEquals(intro, ((TextView) detail.findViewById(R.id.detail_tv)).getText().toString());
    }

    @Test
    public void insuranceProductsCountViewsAndShowOrders() {
        hub().findViewById(R.id.lyt_notice).performClick();
        InsuranceActitvty insurance = TestServer.next(InsuranceActitvty.class);
        final ListView list = insurance.listView.getRefreshableView();
        // Waits until the list holds as many rows as the insurances table, so every product is
        // present.
        waitRows(list, store().table("insurances").size());
        final JsonObject product = store().table("insurances").get(0);
        // The views count before the tap. The product's JsonObject is polled below, so the
        // server's increment must land on that same object.
        final int views = product.get("views").getAsInt();
        int at = position(list, product.get("name").getAsString());
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return product.get("views").getAsInt() == views + 1;
            }
        });
        // The product opens the web screen with an insurance path in its WEBURL extra.
        assertTrue(TestServer.next(ShoppingWebActivity.class).getIntent().getStringExtra("WEBURL").contains("/insurance/"));
        // Drains every remaining started intent, so the next TestServer.next finds the orders
        // screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // permission requests of the screens on the way
        }
        insurance.findViewById(R.id.title_right_tv).performClick();
        assertTrue(TestServer.next(ShoppingWebActivity.class).getIntent().getStringExtra("WEBURL").contains("orders"));
    }
}
