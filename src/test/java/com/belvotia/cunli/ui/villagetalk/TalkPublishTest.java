/*
 * Posts moments from the talk tab's publish button and checks what the server stores. openFromTab
 * clicks the button, chooses the album, answers the picker with picture files and returns the
 * started VillageTalkActivePublishActivity. The tests add a voice clip by synthetic touch events,
 * post through Talk.post and read the stored moment with Talk.momentsOf, or check the toasts that
 * refuse a post. The place test sets system properties naming a places file and a latitude,
 * longitude and city before its second visit to the chooser. It clears them in a finally block so
 * no other test starts with them set.
 */
package com.belvotia.cunli.ui.villagetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.record.AudioRecordButton;
import com.google.gson.JsonObject;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Publishing a moment from the talk tab's post button: pictures, a voice clip, the checks. */
@RunWith(RobolectricTestRunner.class)
public class TalkPublishTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    /** Answers still on their way are handled within this test. */
    @After
    public void drain() {
        TestServer.drain();
    }

    /**
     * The order is fixed: the button opens a choice dialog, Talk.confirm picks the album entry,
     * and Talk.pick answers the picker with the given files. Only then is the publish screen
     * started and handed back by TestServer.next.
     */
    private static VillageTalkActivePublishActivity openFromTab(MainActivity main, TabVillageTalkMainFragment tab, String... pictures) {
        tab.getView().findViewById(R.id.fabu_lyt).performClick();
        Talk.confirm("相册");
        Talk.pick(main, pictures);
        return TestServer.next(VillageTalkActivePublishActivity.class);
    }

    @Test
    public void picturesAndVoiceArePostedAndShowInTheLocalFeed() {
        User me = Talk.user("吕发布", 1);
        MainActivity main = Talk.start(me);
        TabVillageTalkMainFragment tab = Talk.talkTab(main);
        TabVillageTalkLocalFragment local = Talk.page(tab, TabVillageTalkLocalFragment.class);
        VillageTalkActivePublishActivity publish = openFromTab(main, tab, Talk.picture("bridge1"), Talk.picture("bridge2"));
        // The grid's count equals the number of pictures passed to openFromTab, here 2.
        assertEquals(2, ((GridView) publish.findViewById(R.id.upload_images)).getAdapter().getCount());

        // (the mic icon shows this button when no keyboard was open; Robolectric's keyboard always
        // answers "hidden now", so the button is pressed directly)
        AudioRecordButton button = (AudioRecordButton) publish.findViewById(R.id.recordButton);
        // Down and up share downTime t. The up event's time is t + 3000, and the clock is advanced
        // by three seconds between them, which is where the timeLen of "3" asserted below comes
        // from.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestServer.settle(300); // the microphone's thread writes the sound meanwhile
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        // The test waits for fly_layout to become visible after the touch ends, and posts only
        // then.
        TestServer.waitFor(() -> publish.findViewById(R.id.fly_layout).getVisibility() == View.VISIBLE);

        Talk.post(publish, "村口的桥修好了，大家出行方便多了");
        // The moment is stored asynchronously, so the test waits for exactly one moment by this
        // user before reading it.
        TestServer.waitFor(() -> Talk.momentsOf(me).size() == 1);
        JsonObject m = Talk.momentsOf(me).get(0);
        // A post from the tab has mtype 0. Topic, event and circle posts in
        // TalkTopicEventCircleTest are asserted as 1, 2 and 3. timeLen is compared as the string
        // "3".
        assertEquals(0, m.get("mtype").getAsInt());
        assertEquals(2, m.getAsJsonArray("pics").size());
        assertTrue(m.get("mediaUrl").getAsString().length() > 0);
        assertEquals("3", m.get("timeLen").getAsString());
        // The dialog shown after posting is awaited. Its negative button must leave the publish
        // screen finishing.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertTrue(publish.isFinishing());

        // MainActivity is paused and resumed before the new moment is looked for on the local
        // page, which was opened before posting.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Talk.row(local, "\"id\":" + m.get("id").getAsInt() + ",");
    }

    @Test
    public void emptyTextOrNoPictureIsRefused() {
        User me = Talk.user("施空白", 1);
        MainActivity main = Talk.start(me);
        TabVillageTalkMainFragment tab = Talk.talkTab(main);
        VillageTalkActivePublishActivity publish = openFromTab(main, tab, Talk.picture("blank1"), Talk.picture("blank2"));
        // Text of only spaces counts as empty, so the content toast appears even though both
        // pictures are still attached.
        Talk.post(publish, "   ");
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

        // the picture viewer hands back the pictures left; the user removed both
        ((GridView) publish.findViewById(R.id.upload_images)).performItemClick(null, 0, 0);
        // With both pictures handed back as removed, the next post that has text is refused for
        // the missing picture instead.
        Talk.pickedBack(publish);
        Talk.post(publish, "只有文字没有图片");
        assertEquals("请选择动态图片", ShadowToast.getTextOfLatestToast());
        // After a short settle the store still holds no moment by this user, so neither refusal
        // stored anything.
        TestServer.settle(300);
        assertEquals(0, Talk.momentsOf(me).size());
    }

    @Test
    public void tappingTheEmptyAreaOnlyHidesTheKeyboard() {
        MainActivity main = Talk.start(Talk.user("张点按", 1));
        VillageTalkActivePublishActivity publish = openFromTab(main, Talk.talkTab(main), Talk.picture("tap1"));
        // The shown dialogs are counted before and after onClick on the root layout. An unchanged
        // count means no picker or other dialog opened.
        int before = ShadowDialog.getShownDialogs().size();
        publish.onClick(publish.findViewById(R.id.lly_all_layout));
        TestServer.settle(100);
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }

    /**
     * The place of a moment: with no position known the screen offers the settings; with one it
     * lists the places of the listed kinds within 2 km, nearest first, and the chosen one is posted.
     */
    @Test
    public void aNearbyPlaceIsChosenAndPostedWithTheMoment() throws Exception {
        User me = Talk.user("郑定位", 1);
        MainActivity main = Talk.start(me);
        VillageTalkActivePublishActivity publish = openFromTab(main, Talk.talkTab(main), Talk.picture("place1"));
        // On the first visit no location properties are set and the chooser shows its failure
        // dialog. Cancelling it and finishing the chooser returns to the publish screen.
        publish.findViewById(R.id.rll_where).performClick();
        UserLocationActitvty nowhere = TestServer.next(UserLocationActitvty.class);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Talk.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "定位失败"));
        Talk.confirm("取消");
        nowhere.finish();

        // Each line holds name, kind, latitude and longitude, separated by tabs. The bus station
        // is roughly 14 km from the position set below. The last entry's kind differs from the
        // other three, which leaves two places expected.
        File places = File.createTempFile("places", ".tsv");
        Files.write(places.toPath(), Arrays.asList(
                "杨柳村村委会\t政府机构及社会团体;政府机关\t30.5005\t114.3005",
                "杨柳村卫生室\t医疗保健服务;诊所\t30.5001\t114.3001",
                "县汽车站\t交通设施服务;长途汽车站\t30.6000\t114.4000",
                "村口小树林\t室内设施\t30.5002\t114.3002"), StandardCharsets.UTF_8);
        System.setProperty("cunli.poi.places", places.getPath());
        System.setProperty("cunli.location.lat", "30.5");
        System.setProperty("cunli.location.lng", "114.3");
        System.setProperty("cunli.location.city", "武汉市");
        try {
            publish.findViewById(R.id.rll_where).performClick();
            UserLocationActitvty chooser = TestServer.next(UserLocationActitvty.class);
            final ListView list = ((PullToRefreshListView) chooser.findViewById(R.id.loc_list)).getRefreshableView();
            // Header and footer views are subtracted so that only place rows are counted.
            TestServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
            // The clinic, about 0.0001 degrees off in each axis (some 15 m), is nearer than the
            // committee at 0.0005 (some 70 m), so it is the first place row.
            assertEquals("杨柳村卫生室", list.getAdapter().getItem(1).toString());
            // Position 2 is the second place, the committee, and choosing it must finish the
            // chooser.
            list.performItemClick(null, 2, 0);
            assertTrue(chooser.isFinishing());
        } finally {
            for (String key : new String[]{"cunli.poi.places", "cunli.location.lat", "cunli.location.lng", "cunli.location.city"}) {
                System.clearProperty(key);
            }
        }
        // The publish screen is paused and resumed after the chooser finishes, before posting.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(publish);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(publish);
        Talk.post(publish, "村委会门口的公告栏换新了");
        TestServer.waitFor(() -> Talk.momentsOf(me).size() == 1);
        // The stored position joins the city and the chosen place name with a middle dot.
        assertEquals("武汉市·杨柳村村委会", Talk.momentsOf(me).get(0).get("position").getAsString());
    }
}
