package com.belvotia.cunli.ui.villagetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.record.AudioRecordButton;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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
        TestServer.settle(300);
    }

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
        assertEquals(2, ((GridView) publish.findViewById(R.id.upload_images)).getAdapter().getCount());

        // (the mic icon shows this button when no keyboard was open; Robolectric's keyboard always
        // answers "hidden now", so the button is pressed directly)
        AudioRecordButton button = (AudioRecordButton) publish.findViewById(R.id.recordButton);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestServer.settle(300); // the microphone's thread writes the sound meanwhile
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        TestServer.waitFor(() -> publish.findViewById(R.id.fly_layout).getVisibility() == View.VISIBLE);

        Talk.post(publish, "村口的桥修好了，大家出行方便多了");
        TestServer.waitFor(() -> Talk.momentsOf(me).size() == 1);
        JsonObject m = Talk.momentsOf(me).get(0);
        assertEquals(0, m.get("mtype").getAsInt());
        assertEquals(2, m.getAsJsonArray("pics").size());
        assertTrue(m.get("mediaUrl").getAsString().length() > 0);
        assertEquals("3", m.get("timeLen").getAsString());
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertTrue(publish.isFinishing());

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
        Talk.post(publish, "   ");
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

        // the picture viewer hands back the pictures left; the user removed both
        ((GridView) publish.findViewById(R.id.upload_images)).performItemClick(null, 0, 0);
        Talk.pickedBack(publish);
        Talk.post(publish, "只有文字没有图片");
        assertEquals("请选择动态图片", ShadowToast.getTextOfLatestToast());
        TestServer.settle(300);
        assertEquals(0, Talk.momentsOf(me).size());
    }

    @Test
    public void tappingTheEmptyAreaOnlyHidesTheKeyboard() {
        MainActivity main = Talk.start(Talk.user("张点按", 1));
        VillageTalkActivePublishActivity publish = openFromTab(main, Talk.talkTab(main), Talk.picture("tap1"));
        int before = ShadowDialog.getShownDialogs().size();
        publish.onClick(publish.findViewById(R.id.lly_all_layout));
        TestServer.settle(100);
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }
}
