/*
 * Covers the village administrator's screens reached from the management tile, against the shared
 * in-memory store. One test edits the introduction and adds a village leader through a two-screen
 * flow. The other edits tags, replaces the background picture, uploads one picture from the Phone
 * provider defined here, and deletes it again. Each test fetches the village row for areaId
 * 101010101 once and polls that same JsonObject, so the waits pass only if the server's writes
 * land in that object. Local refusals are checked through the latest toast, and picture choices
 * are answered by feeding results into the shadowed activity.
 */
package com.belvotia.cunli.ui.villagepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.ui.villagepage.publish.AddVillageCadres01Activity;
import com.belvotia.cunli.ui.villagepage.publish.AddVillageCadres02Activity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.util.concurrent.Callable;

/** The admin's village management: the introduction and the village leaders. */
@RunWith(RobolectricTestRunner.class)
public class ManagementTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    /**
     * Shorthand for the store that every assertion reads and every server write is expected to
     * reach.
     */
    private static Store store() {
        return TestServer.SERVER.store();
    }

    @Test
    public void adminEditsIntroductionAndAddsALeader() throws Exception {
        final JsonObject village = store().where("villages", "areaId", "101010101").get(0);
        // The nanoTime suffix makes the text differ on every run, so the wait below cannot be met
        // by a value left from an earlier test.
        final String intro = "杨柳村沿河而建，盛产莲藕。" + System.nanoTime();
        ManagerManagementActitvty manage = VillageTab.tile(VillageTab.open(), R.id.manager, ManagerManagementActitvty.class);
        manage.findViewById(R.id.cunli_info).performClick();
        VillageIntroductionActivity info = TestServer.next(VillageIntroductionActivity.class);
        TestServer.settle(500);

        info.findViewById(R.id.cunli_jianjies).performClick();
        final VillageInfoEditActivity edit = TestServer.next(VillageInfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText(intro);
        edit.findViewById(R.id.title_right_tv).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return intro.equals(village.get("introduce").getAsString());
            }
        });

        // Counted before adding, so the wait can expect exactly one more row for this area.
        final int leaders = store().where("villageLeaders", "areaId", "101010101").size();
        info.findViewById(R.id.lly_ganbu).performClick();
        final AddVillageCadres01Activity who = TestServer.next(AddVillageCadres01Activity.class);
        EditText number = (EditText) who.findViewById(R.id.et_number);
        // a malformed number is refused before asking the server
        number.setText("1380000");
        who.findViewById(R.id.reg_tv).performClick();
        // The toast is read right after the click with no wait, which holds only because the
        // number check runs before any request.
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        // an unknown account: the screen stays
        number.setText("13899999999");
        who.findViewById(R.id.reg_tv).performClick();
        // An unknown number goes to the server, so the test settles for 1500 ms and then checks
        // only that the screen has not started finishing.
        TestServer.settle(1500);
        assertTrue(!who.isFinishing());
        number.setText("13800000002");
        who.findViewById(R.id.reg_tv).performClick();
        final AddVillageCadres02Activity leader = TestServer.next(AddVillageCadres02Activity.class);
        // The second screen receives the number entered on the first as its username extra.
        assertEquals("13800000002", leader.getIntent().getStringExtra("username"));
        ((EditText) leader.findViewById(R.id.et_name)).setText("李秀英");
        ((EditText) leader.findViewById(R.id.et_post)).setText("妇女主任");
        // without a photo nothing is sent
        leader.findViewById(R.id.vgtalk_join_tv).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        // a photo from the album, cropped
        cropPhoto(leader, R.id.img);
        // Settles after the crop answer so the photo is in place before the join button is tapped
        // again.
        TestServer.settle(1200);
        leader.findViewById(R.id.vgtalk_join_tv).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store().where("villageLeaders", "areaId", "101010101").size() == leaders + 1;
            }
        });
        // The first leader with this position is taken, so the check relies on the seed having no
        // other leader with that position.
        JsonObject added = store().where("villageLeaders", "position", "妇女主任").get(0);
        assertEquals("李秀英", added.get("leaderName").getAsString());
        assertTrue(added.get("photo").getAsString().length() > 0);
    }

    @Test
    public void adminChangesTagsBackgroundAndAlbum() throws Exception {
        final JsonObject village = store().where("villages", "areaId", "101010101").get(0);
        // The % binds before +, so only the last three digits of nanoTime are appended. For
        // example, 123456789 gives 莲789, which is at most four characters and well under the
        // 10-character cut.
        final String tag = "莲" + System.nanoTime() % 1000;
        // Kept in JsonElement.toString form, quotes included, to compare with the same form after
        // the upload; the fallback covers a village without a background yet.
        final String bg = village.has("bgImg") ? village.get("bgImg").toString() : "";
        ManagerManagementActitvty manage = VillageTab.tile(VillageTab.open(), R.id.manager, ManagerManagementActitvty.class);
        manage.findViewById(R.id.cunli_info).performClick();
        VillageIntroductionActivity info = TestServer.next(VillageIntroductionActivity.class);
        TestServer.settle(500);

        // tags: the first slot gets a new tag
        info.findViewById(R.id.tese_bianji).performClick();
        VillageEditActivity tags = TestServer.next(VillageEditActivity.class);
        android.widget.ListView slots = (android.widget.ListView) tags.findViewById(R.id.vip);
        EditText first = (EditText) slots.getChildAt(0).findViewById(R.id.tv_tag1);
        first.requestFocus();
        // a pasted tag that is too long and holds a mark: the mark goes and the tag is cut to 10 characters
        first.setText("村口的老槐树下有一口古井!");
        // The 13-character input loses its final mark and keeps its first 10 characters.
        assertEquals("村口的老槐树下有一口", first.getText().toString());
        first.setText(tag);
        tags.findViewById(R.id.title_right_tv).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return village.has("tags") && village.get("tags").toString().contains(tag);
            }
        });

        // background: a picture from the album
        info.findViewById(R.id.cun_bacg_image).performClick();
        ShadowActivity shadow = shadowOf(info);
        // The background picker is answered directly with the started intent, with no chooser
        // dialog in between, unlike cropPhoto.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(VillageNoticeTest.picture("background"))));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return village.has("bgImg") && !bg.equals(village.get("bgImg").toString());
            }
        });

        // album: the phone's pictures, one picked and uploaded
        final int pics = village.has("pics") ? village.getAsJsonArray("pics").size() : 0;
        // Must be set before the picker queries the provider, since query reads this static on
        // every call.
        Phone.picture = VillageNoticeTest.picture("phone").getPath();
        org.robolectric.Robolectric.setupContentProvider(Phone.class, MediaStore.AUTHORITY);
        VillagePhotoActivity photos = albumScreen(manage);
        photos.findViewById(R.id.bt_upPhoto).performClick();
        VillageUpImagesPickerActivity picker = TestServer.next(VillageUpImagesPickerActivity.class);
        final android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.id_gridView);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one cell, because Phone.query always returns one row.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
            }
        });
        // nothing picked: refused
        picker.findViewById(R.id.title_right_tv).performClick();
        // Read without a wait, so the refusal happens before any request is made.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
        picker.findViewById(R.id.title_right_tv).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return village.has("pics") && village.getAsJsonArray("pics").size() == pics + 1;
            }
        });

        // manage the album: tick the new picture (the last) and delete it
        photos = albumScreen(manage);
        photos.findViewById(R.id.bt_Manage).performClick();
        VillagePhotoManageActivity albumAdmin = TestServer.next(VillagePhotoManageActivity.class);
        android.widget.GridView ticks = (android.widget.GridView) albumAdmin.findViewById(R.id.photo_grid);
        // Index of the last cell: with 4 pictures, for example, last is 3, the cell the comment
        // above takes for the new upload.
        int last = ticks.getAdapter().getCount() - 1;
        ticks.performItemClick(ticks.getAdapter().getView(last, null, ticks), last, last);
        albumAdmin.findViewById(R.id.delete_btn).performClick();
        // The deletion runs only after the 确认删除 entry of the dialog is clicked.
        VillageTab.clickDialog("确认删除");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return village.getAsJsonArray("pics").size() == pics;
            }
        });
        // Closes the four screens opened in this test.
        VillageTab.close(albumAdmin, photos, info, manage);
    }

    /**
     * Opens the album screen from the management tile and returns it once tv_number ends with /50,
     * which the test takes as the sign that the counter has been filled in.
     */
    private static VillagePhotoActivity albumScreen(ManagerManagementActitvty manage) {
        manage.findViewById(R.id.rl_cunptolo).performClick();
        final VillagePhotoActivity photos = TestServer.next(VillagePhotoActivity.class);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.TextView) photos.findViewById(R.id.tv_number)).getText().toString().endsWith("/50");
            }
        });
        return photos;
    }

    /** Picks a photo from the album with the view that opens the chooser, and answers the crop with a small PNG. */
    static void cropPhoto(Activity screen, int opener) throws Exception {
        screen.findViewById(opener).performClick();
        VillageTab.clickDialog("相册");
        ShadowActivity shadow = shadowOf(screen);
        // The first intent started for a result is the album request; answering it with a file Uri
        // makes the screen start the crop, which is read next.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(VillageNoticeTest.picture("leader"))));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop intent names its output file in EXTRA_OUTPUT. The PNG is copied there,
        // replacing anything present, before RESULT_OK is sent, so the screen finds a real image
        // at that path.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(VillageNoticeTest.picture("cropped").toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** The phone's media store, holding one picture. */
    public static class Phone extends android.content.ContentProvider {
        /**
         * Read on every query, so a test changes the single picture by setting this before the
         * provider is used.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a one-column cursor under MediaStore.Images.Media.DATA with one row holding
            // the picture path; uri, projection, selection and order are ignored.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
