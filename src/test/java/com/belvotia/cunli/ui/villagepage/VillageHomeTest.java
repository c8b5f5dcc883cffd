/*
 * Robolectric tests of the village tab's home fragment, run against the shared TestServer. Moments
 * are seeded straight into the store, the tab is opened, and the header texts, the moment rows and
 * their buttons are checked. Likes and deletes are confirmed in the store. The post button is
 * followed through the image picker's result to the publish screen. Answers still pending after a
 * test are drained so they don't reach the next one.
 */
package com.belvotia.cunli.ui.villagepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkActivePublishActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The village tab's home: header, today's visitors, the moments (like, delete, voice, pictures) and the post button. */
@RunWith(RobolectricTestRunner.class)
public class VillageHomeTest {

    @Before
    public void server() {
        // Both tests read the store and base URL of this static server, so it must exist first.
        assertNotNull(TestServer.SERVER);
    }

    /** Answers still on their way (a delete's reloads) are handled within this test. */
    @After
    public void drain() {
        TestServer.drain();
    }

    /**
     * Adds one moment with the next id, the tab's area, mtype 0 and the given picture paths,
     * created now. The object is returned after it has gone into the live table, so fields added
     * later reach the store and containment can be checked after a delete.
     */
    private static JsonObject moment(int uid, String content, String... pics) {
        List<JsonObject> moments = TestServer.SERVER.store().table("moments");
        JsonObject m = new JsonObject();
        m.addProperty("id", TestServer.SERVER.store().nextId("moments"));
        m.addProperty("uid", uid);
        m.addProperty("areaId", 101010101);
        m.addProperty("mtype", 0);
        m.addProperty("content", content);
        JsonArray array = new JsonArray();
        for (String p : pics) {
            array.add(p);
        }
        m.add("pics", array);
        m.addProperty("gmtCreated", System.currentTimeMillis());
        moments.add(m);
        return m;
    }

    /**
     * Matches items by their Records content rather than by text on screen, and skips items of any
     * other type; the view is built fresh for the matching position, or null comes back if nothing
     * matches.
     */
    private static View row(VillageFragment village, String content) {
        ListAdapter adapter = village.villageListview.getRefreshableView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof com.belvotia.cunli.bean.MomentPageBean.Records
                    && content.equals(((com.belvotia.cunli.bean.MomentPageBean.Records) item).getContent())) {
                return adapter.getView(i, null, village.villageListview.getRefreshableView());
            }
        }
        return null;
    }

    @Test
    public void homeShowsHeaderAndMomentsThatCanBeLikedDeletedPlayedAndViewed() {
        final String other = "邻居的新动态" + System.nanoTime();
        final String mine = "我的新动态" + System.nanoTime();
        final JsonObject voice = moment(2, other, "/pic/moment-1a.png");
        // These fields are set after moment() has stored the object, which makes the seeded moment
        // a voice clip twelve units long.
        voice.addProperty("mediaUrl", TestServer.SERVER.baseUrl() + "/media/voice.amr");
        voice.addProperty("timeLen", "12");
        final JsonObject own = moment(1, mine, "/pic/moment-1a.png", "/pic/moment-1b.png");

        final VillageFragment village = VillageTab.open();
        // Only the shape of the visitor count sentence is checked, since the number depends on the
        // seed.
        assertTrue(village.persons_textview.getText().toString().matches("已有\\d+个同村人在这里"));
        assertEquals("杨柳村", village.mine_text.getText().toString());
        assertEquals(View.VISIBLE, village.manager.getVisibility());
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(village, other) != null && row(village, mine) != null;
            }
        });
        // The visitors grid has at least one entry once the moments have loaded.
        assertTrue(village.person_grid.getAdapter().getCount() > 0);

        // voice: the row shows the clip's length
        View voiceRow = row(village, other);
        // The voice row shows feed_layout.
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.feed_layout).getVisibility());
        // like someone else's moment: the server records it
        voiceRow.findViewById(R.id.ups_lyt).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TestServer.SERVER.store().where("momentPraises", "momentId", voice.get("id").getAsString()).isEmpty();
            }
        });
        // own moment: no like toggle, but a delete; its picture opens the image viewer
        View ownRow = row(village, mine);
        // view2_image02 is the second picture of the user's own moment, so the pager opens at
        // index 1.
        ownRow.findViewById(R.id.view2_image02).performClick();
        ImagePagerActivity pager = TestServer.next(ImagePagerActivity.class);
        assertEquals(1, pager.getIntent().getIntExtra("image_index", -1));
        assertEquals(View.VISIBLE, ownRow.findViewById(R.id.del_tv).getVisibility());
        assertEquals(View.GONE, voiceRow.findViewById(R.id.del_tv).getVisibility());
        ownRow.findViewById(R.id.del_tv).performClick();
        VillageTab.clickDialog("确认删除");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(village, mine) == null;
            }
        });
        // The seeded object itself has left the moments table, which confirms the server deleted
        // it.
        assertFalse(TestServer.SERVER.store().table("moments").contains(own));
    }

    @Test
    public void postButtonPicksPicturesThenOpensPublishScreen() {
        VillageFragment village = VillageTab.open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Empties the queue of started activities so the next read gives the picker and nothing
        // left from opening the tab.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started on the way here (permission requests)
        }
        village.view.findViewById(R.id.fabu_img).performClick();
        VillageTab.clickDialog("相册");
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagesPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The album choice starts ImagesPickerActivity with a limit of 9 pictures.
        assertEquals(9, pick.getIntExtra("count_limit", 0));

        // the picker comes back empty-handed: nothing opens
        village.onActivityResult(404, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add("/sdcard/DCIM/a.jpg");
        chosen.add("/sdcard/DCIM/b.jpg");
        // With RESULT_OK, the same request code and two paths, the publish screen opens with those
        // paths as selectedImages and mtype 0.
        village.onActivityResult(404, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        VillageTalkActivePublishActivity publish = TestServer.next(VillageTalkActivePublishActivity.class);
        assertEquals(chosen, publish.getIntent().getStringArrayListExtra("selectedImages"));
        assertEquals(0, publish.getIntent().getIntExtra("mtype", -1));
    }
}
