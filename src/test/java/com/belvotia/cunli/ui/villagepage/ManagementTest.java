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

    private static Store store() {
        return TestServer.SERVER.store();
    }

    @Test
    public void adminEditsIntroductionAndAddsALeader() throws Exception {
        final JsonObject village = store().where("villages", "areaId", "101010101").get(0);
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

        final int leaders = store().where("villageLeaders", "areaId", "101010101").size();
        info.findViewById(R.id.lly_ganbu).performClick();
        final AddVillageCadres01Activity who = TestServer.next(AddVillageCadres01Activity.class);
        EditText number = (EditText) who.findViewById(R.id.et_number);
        // a malformed number is refused before asking the server
        number.setText("1380000");
        who.findViewById(R.id.reg_tv).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        // an unknown account: the screen stays
        number.setText("13899999999");
        who.findViewById(R.id.reg_tv).performClick();
        TestServer.settle(1500);
        assertTrue(!who.isFinishing());
        number.setText("13800000002");
        who.findViewById(R.id.reg_tv).performClick();
        final AddVillageCadres02Activity leader = TestServer.next(AddVillageCadres02Activity.class);
        assertEquals("13800000002", leader.getIntent().getStringExtra("username"));
        ((EditText) leader.findViewById(R.id.et_name)).setText("李秀英");
        ((EditText) leader.findViewById(R.id.et_post)).setText("妇女主任");
        // without a photo nothing is sent
        leader.findViewById(R.id.vgtalk_join_tv).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        // a photo from the album, cropped
        leader.findViewById(R.id.img).performClick();
        VillageTab.clickDialog("相册");
        ShadowActivity shadow = shadowOf(leader);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(VillageNoticeTest.picture("leader"))));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(VillageNoticeTest.picture("cropped").toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        TestServer.settle(1200);
        leader.findViewById(R.id.vgtalk_join_tv).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store().where("villageLeaders", "areaId", "101010101").size() == leaders + 1;
            }
        });
        JsonObject added = store().where("villageLeaders", "position", "妇女主任").get(0);
        assertEquals("李秀英", added.get("leaderName").getAsString());
        assertTrue(added.get("photo").getAsString().length() > 0);
    }
}
