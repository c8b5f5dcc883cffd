/*
 * Robolectric tests for the side menu behind the main screen's avatar and for the profile screens
 * it opens, run against the in-process TestServer. Most tests log in as the seeded villager
 * 13800000001. They compare the menu and profile texts with that user's stored fields and poll the
 * same object for the server's updates. The setup method remembers the seeded name, and the
 * teardown method restores it, because the rename test changes a name that other test classes rely
 * on. One test logs in with a separate account that shows the lawyer-only video entries.
 */
package com.belvotia.cunli.ui.sideslip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.bean.ProvinceBean;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.common.ActiviesActivity;
import com.belvotia.cunli.ui.common.FocusActivity;
import com.belvotia.cunli.ui.common.PhotosActivity;
import com.belvotia.cunli.ui.common.Session;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.seelaw.SeeLawListActivity;
import com.belvotia.cunli.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import java.util.concurrent.Callable;

/** The side menu from the main screen's avatar, and the profile it opens. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    private User me;
    /**
     * The seeded villager's name as it was before the test, written back in restoreName.
     */
    private String seededName;

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
        me = TestServer.SERVER.store().userByMobile("13800000001");
        seededName = me.realname;
    }

    /** Other areas' tests know the seeded villager by name; answers still on their way are handled within this test. */
    @After
    public void restoreName() {
        // Drained before the reset. A rename still on its way would otherwise land after the
        // restore and overwrite it.
        TestServer.drain();
        me.realname = seededName;
    }

    @Test
    public void menuShowsCountsAndProfileRenamesAndSigns() {
        MainActivity main = Session.menu();
        // The points label is the stored score followed by its unit.
        Session.waitText(main, R.id.my_pointscount_tv, me.score + "分");
        Session.waitText(main, R.id.name_tv, me.realname);

        Session.click(main, R.id.zl_lyt);
        ProfileActivity profile = TestServer.next(ProfileActivity.class);
        Session.waitText(profile, R.id.profile_name_tv, me.realname);
        // waitText is given an empty expected text here and its returned text is compared instead:
        // the villager number shown must be the user's id.
        assertEquals(String.valueOf(me.id), Session.waitText(profile, R.id.cunlinums_tv, ""));

        Session.click(profile, R.id.name_change_tv);
        ModifyActivity modify = TestServer.next(ModifyActivity.class);
        // Two spaces count as no name, so saving is refused with the name prompt.
        Session.type(modify, R.id.modify_name_et, "  ");
        Session.click(modify, R.id.title_right_tv);
        Session.waitToast("请输入您的名字");
        // a pasted name loses its space and is cut to 28 (a Chinese character counts twice)
        Session.type(modify, R.id.modify_name_et, "张三 李四王五赵六钱七孙八周九吴十郑");
        // The 17 characters lose their space, and at two units each only 14 fit in 28, so the last
        // three are dropped.
        assertEquals("张三李四王五赵六钱七孙八周九", ((EditText) modify.findViewById(R.id.modify_name_et)).getText().toString());
        // A suffix from nanoTime modulo 1000 makes each run save a different name, so the check on
        // me.realname proves a change took place.
        final String name = "新名" + System.nanoTime() % 1000;
        Session.type(modify, R.id.modify_name_et, name);
        Session.click(modify, R.id.title_right_tv);
        Session.waitToast("更换成功");
        assertEquals(name, me.realname);

        Session.click(profile, R.id.personage_info_relyt);
        PersonarInfoActitvty sign = TestServer.next(PersonarInfoActitvty.class);
        Session.type(sign, R.id.person_signature_et, "种地的");
        Session.click(sign, R.id.title_right_tv);
        // The signature screen gives no toast to wait for, so the test polls the stored field
        // instead.
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "种地的".equals(me.userSignature);
            }
        });
    }

    @Test
    public void profileSetsJobAndLivePlace() {
        MainActivity main = Session.menu();
        Session.dropStarted();
        Session.click(main, R.id.zl_lyt);
        ProfileActivity profile = TestServer.next(ProfileActivity.class);
        Session.waitText(profile, R.id.profile_name_tv, me.realname);

        Session.click(profile, R.id.work_change_tv);
        WorkActivity work = TestServer.next(WorkActivity.class);
        ListView jobs = (ListView) work.findViewById(R.id.work_lv);
        // Choosing the row at position 8 must store career id 108.
        jobs.performItemClick(null, 8, 8);
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me.careerId == 108;
            }
        });

        Session.click(profile, R.id.address_change_tv);
        final WorkAdressActivity first = TestServer.next(WorkAdressActivity.class);
        // Provinces load asynchronously. The test waits for more than one before picking the
        // first.
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView l = (ListView) first.findViewById(R.id.list);
                return l.getAdapter() != null && l.getAdapter().getCount() > 1;
            }
        });
        ListView provinces = (ListView) first.findViewById(R.id.list);
        // The province is read before the click so that its area id can go into the expected
        // value.
        ProvinceBean province = (ProvinceBean) provinces.getAdapter().getItem(0);
        provinces.performItemClick(null, 0, 0);
        final WorkAdress2Activity second = TestServer.next(WorkAdress2Activity.class);
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView l = (ListView) second.findViewById(R.id.list);
                return l.getAdapter() != null && l.getAdapter().getCount() > 0;
            }
        });
        ListView cities = (ListView) second.findViewById(R.id.list);
        // The expected value is the province id, a comma and the first city's id; for example, 11
        // and 1101 give "11,1101".
        final String ids = province.getAreaId() + "," + ((ProvinceBean) cities.getAdapter().getItem(0)).getAreaId();
        cities.performItemClick(null, 0, 0);
        Session.waitToast("修改成功");
        assertEquals(ids, me.liveAreaids);
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        MainActivity main = Session.menu();
        Session.waitText(main, R.id.name_tv, me.realname);
        assertEquals(View.GONE, main.findViewById(R.id.my_seelaw_video_tv).getVisibility()); // lawyers only
        // The two arrays are parallel: clicking entries[i] must open screens[i]. Both the focus
        // entry and the fans entry open FocusActivity.
        int[] entries = {R.id.focus_lyt, R.id.fans_li, R.id.my_photos_tv, R.id.my_actives_tv, R.id.tv_back_list};
        Class<?>[] screens = {FocusActivity.class, FocusActivity.class, PhotosActivity.class, ActiviesActivity.class, BlacklistActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Session.dropStarted();
            Session.click(main, entries[i]);
            // asSubclass turns the Class<?> array element into the Activity class type that next
            // expects.
            TestServer.next(screens[i].asSubclass(android.app.Activity.class));
        }
    }

    @Test
    public void profileAvatarFromGalleryThroughCrop() throws Exception {
        MainActivity main = Session.menu();
        Session.dropStarted();
        Session.click(main, R.id.zl_lyt);
        ProfileActivity profile = TestServer.next(ProfileActivity.class);
        Session.waitText(profile, R.id.profile_name_tv, me.realname);
        String before = me.userImg;

        // the gallery is cancelled first: nothing is sent
        Session.click(profile, R.id.avatar_change_tv);
        assertTrue(Session.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        // The gallery intent the dialog started is answered with RESULT_CANCELED, so the stored
        // avatar must stay as it was.
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertEquals(before, me.userImg);

        // then a picture is picked and cropped into the file the crop helper named
        Session.click(profile, R.id.avatar_change_tv);
        assertTrue(Session.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The gallery intent carries the file it expects the picture in. The test writes a 40×40
        // PNG there, then answers RESULT_OK with an empty Intent, so the app reads the picture
        // from that file.
        Uri out = gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        FileOutputStream file = new FileOutputStream(out.getPath());
        picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        file.close();
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        Session.waitToast("更换成功");
        assertNotEquals(before, me.userImg);
        // The new avatar URL is also saved under the myRongimg preference.
        assertEquals(me.userImg, PreferencesUtils.getString(profile, "myRongimg"));
    }

    @Test
    public void lawyersMenuOpensVideos() {
        // Another account, whose menu shows the video entries.
        final MainActivity main = Session.menu("13800000021", "123456");
        // The entry is not visible right after login, so the test polls until it is.
        Session.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.my_seelaw_video_tv).getVisibility() == View.VISIBLE;
            }
        });
        Session.dropStarted();
        Session.click(main, R.id.my_seelaw_video_tv);
        TestServer.next(SeeLawListActivity.class);
        // Both entries stay on the same main screen, and each started screen is taken in order.
        Session.click(main, R.id.my_native_video_tv);
        TestServer.next(LocalAndMineActivity.class);
    }
}
