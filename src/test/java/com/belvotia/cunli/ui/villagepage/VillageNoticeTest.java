/*
 * Drives the village-notice screens under Robolectric against the shared in-process TestServer,
 * and checks results in its Store as well as on screen. The admin test goes from the village tab's
 * manager tile to the notice list. From there it uses the publish screen for a plain and a
 * pictured notice, then the edit screen, then deletion through a row button and a confirm dialog.
 * The villager test seeds notices and comments straight into the store, then reads them through
 * the list and DetailActivity, posts a comment, and opens a notice removed from the store
 * meanwhile.
 */
package com.belvotia.cunli.ui.villagepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.ui.villagepage.publish.ModifyNoticeActivity;
import com.belvotia.cunli.ui.villagepage.publish.ModifyVillageNoticeListActivityMain;
import com.belvotia.cunli.ui.villagepage.publish.PublishVillageActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Village notices: the admin publishes (with pictures), edits and deletes them; villagers read them with their comments. */
@RunWith(RobolectricTestRunner.class)
public class VillageNoticeTest {

    @Before
    public void server() {
        // Both tests read and write this one server's store, so a missing server fails the test
        // here before any screen is built.
        assertNotNull(TestServer.SERVER);
    }

    private static Store store() {
        return TestServer.SERVER.store();
    }

    /**
     * Scans the contents table for the first row whose title matches exactly; rows without a title
     * are skipped, and null means no match, which the delete step waits for.
     */
    static JsonObject contentTitled(String title) {
        synchronized (store()) { // the server may be answering a request meanwhile
            for (JsonObject c : store().table("contents")) {
                if (c.has("title") && title.equals(c.get("title").getAsString())) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The row view of the list's item that shows this text. */
    static View rowWithText(ListView list, String text) {
        // On a ListView with headers, getAdapter returns the wrapping adapter, so index i counts
        // headers too.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so the search works
            // without the list having laid out its children.
            View row = adapter.getView(i, null, list);
            // find matches the whole text of a TextView anywhere under the row, not a substring.
            if (VillageTab.find(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** Clicks the list's item whose row shows this text. */
    static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (VillageTab.find(row, text) != null) {
                // The index i and its item id go to the list's item-click listener, as a tap on
                // that row would.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // Failing with the text names the missing row in the report instead of silently clicking
        // nothing.
        throw new AssertionError("no row " + text);
    }

    /**
     * Writes a real 40x30 black PNG to a temp file, so the upload path reads a decodable image;
     * createTempFile adds random characters between the name and ".png".
     */
    static File picture(String name) throws Exception {
        File f = File.createTempFile(name, ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private static PublishVillageActivity publishScreen(ModifyVillageNoticeListActivityMain admin) {
        // TestServer.next hands back the screen that this click started, so the test can drive it
        // directly.
        admin.findViewById(R.id.iv_add_more).performClick();
        return TestServer.next(PublishVillageActivity.class);
    }

    private static void write(Activity screen, String title, String text) {
        ((EditText) screen.findViewById(R.id.modify_title_et)).setText(title);
        ((EditText) screen.findViewById(R.id.modify_content_et)).setText(text);
        // title_right_tv is the submit button of both the publish and the edit screen; submitting
        // uses whatever the two fields hold, so callers always set both.
        screen.findViewById(R.id.title_right_tv).performClick();
    }

    @Test
    public void adminPublishesEditsAndDeletesNotices() throws Exception {
        // nanoTime suffixes keep each run's titles distinct in the shared store, so contentTitled
        // and rowWithText find only this test's notices.
        final String plain = "停水通知" + System.nanoTime();
        final String pictured = "修路公告" + System.nanoTime();
        VillageFragment village = VillageTab.open();
        ManagerManagementActitvty manage = VillageTab.tile(village, R.id.manager, ManagerManagementActitvty.class);
        manage.findViewById(R.id.rl_notice).performClick();
        ModifyVillageNoticeListActivityMain admin = TestServer.next(ModifyVillageNoticeListActivityMain.class);
        // getRefreshableView gives the inner ListView whose adapter the row helpers read.
        final ListView list = ((com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView)
                admin.findViewById(R.id.convenience_listview)).getRefreshableView();

        // an empty title is refused before anything is sent
        final PublishVillageActivity first = publishScreen(admin);
        assertEquals("村公告", ((TextView) first.findViewById(R.id.tv_description)).getText().toString());
        // A title of only spaces must be refused with a toast while the screen stays open.
        write(first, "  ", "明天上午停水");
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        write(first, plain, "明天上午八点到十二点停水。");
        // Publishing answers asynchronously; the screen finishing is the sign that the server
        // accepted it.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.isFinishing();
            }
        });
        JsonObject notice = contentTitled(plain);
        // The stored notice carries channel 75, the same channelId that notice() seeds for the
        // villager test.
        assertEquals(75, notice.get("channelId").getAsInt());

        // a notice with two pictures: they are uploaded first
        final PublishVillageActivity second = publishScreen(admin);
        ArrayList<String> pics = new ArrayList<String>();
        pics.add(picture("notice-a").getPath());
        pics.add(picture("notice-b").getPath());
        // Hands the two paths back as the picker's result under the "data" extra, calling
        // onActivityResult directly with request code 404.
        second.onActivityResult(404, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", pics));
        write(second, pictured, "村东道路下周起封闭施工。");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.isFinishing();
            }
        });
        // Both pictures must have been uploaded and attached to the stored row.
        assertEquals(2, contentTitled(pictured).getAsJsonArray("pictures").size());

        // the admin list reloads ("Refresh") and shows both
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The admin list reloads after each publish, so this waits until both new titles
                // show in rows.
                return rowWithText(list, plain) != null && rowWithText(list, pictured) != null;
            }
        });

        // edit the first one's title
        clickRow(list, plain);
        // The edit screen loads the notice from the server after it opens.
        final ModifyNoticeActivity edit = TestServer.next(ModifyNoticeActivity.class);
        final EditText title = (EditText) edit.findViewById(R.id.modify_title_et);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the loaded title keeps the late load from overwriting the text that
                // write types next.
                return plain.equals(title.getText().toString());
            }
        });
        write(edit, plain + "（改）", "改为下午停水。");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // Finding the row by the new title proves the title changed; "txt" holds the body.
        assertEquals("改为下午停水。", contentTitled(plain + "（改）").get("txt").getAsString());

        // delete the pictured one
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row views are rebuilt on every lookup, so the row is looked up again after the
                // edit's reload instead of reusing an older one.
                return rowWithText(list, pictured) != null;
            }
        });
        // The row's delete button only opens a confirm dialog; nothing is removed until its button
        // is clicked.
        rowWithText(list, pictured).findViewById(R.id.delete).performClick();
        VillageTab.clickDialog("确认删除");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Deletion is done when the row has left the store.
                return contentTitled(pictured) == null;
            }
        });
        // Detaches the admin screens' views so they are not laid out again under the next test.
        VillageTab.close(admin, manage);
    }

    /**
     * Builds a notice row in the shape the server keeps, with an id from nextId, channel 75, area
     * 101010101 and "now" for all three timestamps, and adds it to the store without any request.
     */
    private static JsonObject notice(String title) {
        JsonObject c = new JsonObject();
        long now = System.currentTimeMillis();
        c.addProperty("id", store().nextId("contents"));
        c.addProperty("channelId", 75);
        c.addProperty("areaId", 101010101);
        c.addProperty("typeId", 1);
        c.addProperty("uid", 1);
        c.addProperty("title", title);
        // The body is the title wrapped in a paragraph tag.
        c.addProperty("txt", "<p>" + title + "</p>");
        c.addProperty("status", 2);
        c.addProperty("sortDate", now);
        c.addProperty("releaseDate", now);
        c.addProperty("gmtCreated", now);
        store().table("contents").add(c);
        return c;
    }

    @Test
    public void villagersReadNoticesWithComments() {
        final String kept = "收缴医保通知" + System.nanoTime();
        final String gone = "已撤回通知" + System.nanoTime();
        // Only the kept notice gets comments; the withdrawn one gets none.
        JsonObject read = notice(kept);
        final JsonObject withdrawn = notice(gone);
        for (String text : new String[] {"收到", "已缴"}) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", store().nextId("contentComments"));
            // contentId links each comment to the kept notice's id.
            comment.addProperty("contentId", read.get("id").getAsInt());
            comment.addProperty("uid", 2);
            comment.addProperty("text", text);
            comment.addProperty("gmtCreated", System.currentTimeMillis());
            store().table("contentComments").add(comment);
        }
        VillageFragment village = VillageTab.open();
        VillageNoticeListActivityMain notices = VillageTab.tile(village, R.id.cunli_notice, VillageNoticeListActivityMain.class);
        final ListView list = ((com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView)
                notices.findViewById(R.id.convenience_listview)).getRefreshableView();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowWithText(list, kept) != null && rowWithText(list, gone) != null;
            }
        });

        // first_rela is the row's clickable area that opens the detail screen.
        rowWithText(list, kept).findViewById(R.id.first_rela).performClick();
        final DetailActivity detail = TestServer.next(DetailActivity.class);
        assertEquals("村公告详情", ((TextView) detail.findViewById(R.id.tv_hotnews_type)).getText().toString());
        final ListView comments = (ListView) detail.findViewById(R.id.slistview);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until the comments arrive, and then must hold exactly the
                // two seeded ones.
                return comments.getAdapter() != null && comments.getAdapter().getCount() == 2;
            }
        });
        assertEquals(kept, ((TextView) detail.findViewById(R.id.info_detail_title)).getText().toString());
        // an empty comment is refused; a real one is stored
        ((EditText) detail.findViewById(R.id.input)).setText(" ");
        // A comment of only a space must be refused with a toast.
        detail.findViewById(R.id.sendBtn).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        TestServer.settle(1200);
        ((EditText) detail.findViewById(R.id.input)).setText("谢谢通知");
        detail.findViewById(R.id.sendBtn).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one stored comment with this text: a double send would make it two.
                return store().where("contentComments", "text", "谢谢通知").size() == 1;
            }
        });

        // a notice withdrawn meanwhile: its detail says so, closes, and the list reloads without it
        store().table("contents").remove(withdrawn);
        // The row is still on screen: removing a store row does not change the list until it
        // reloads.
        rowWithText(list, gone).findViewById(R.id.first_rela).performClick();
        final DetailActivity missing = TestServer.next(DetailActivity.class);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the detail closes, and the list, reloaded, no longer shows the
                // withdrawn notice.
                return missing.isFinishing() && rowWithText(list, gone) == null;
            }
        });
        assertEquals("内容已被删除", ShadowToast.getTextOfLatestToast());
        // The kept notice survives that reload.
        assertNotNull(rowWithText(list, kept));
    }
}
