/*
 * Drives a logged-in user through the hometown flow with Robolectric screens and the in-process
 * TestServer. The guide's login screen leads to MainActivity, and then the profile screen's
 * hometown row opens five area-list screens in turn and a confirm screen. Each step waits for the
 * next started screen with TestServer.next, then picks a name once the list holds it. The test
 * checks that nothing is stored before confirming, that choosing again comes back to the same
 * confirm screen, and that confirming sets the user's areaId and leaves the area screens finishing
 * or gone.
 */
package com.belvotia.cunli.ui.login;

import static com.belvotia.cunli.ui.login.Screens.answer;
import static com.belvotia.cunli.ui.login.Screens.pick;
import static com.belvotia.cunli.ui.login.Screens.tap;
import static com.belvotia.cunli.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.GuideActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.sideslip.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A user without a hometown sets it from the profile screen through the five area screens; choosing
 * again from the confirm dialog ends on the one confirm screen with the newer choice.
 */
@RunWith(RobolectricTestRunner.class)
public class HometownTest {

    @Before
    public void server() {
        // Every test needs the server, the granted permissions and a cleared loading dialog before
        // any screen is built.
        Screens.fresh();
    }

    @Test
    public void hometownChosenFromProfileIsStored() {
        String mobile = "13900000091";
        User u = TestServer.SERVER.store().addUser(mobile, "666666");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        tap(guide, R.id.guide_login);
        RegisterLoginInActivity login = TestServer.next(RegisterLoginInActivity.class);
        type(login, R.id.phonenum_et, mobile);
        type(login, R.id.password_et, "666666");
        tap(login, R.id.login_tv);
        TestServer.next(MainActivity.class);

        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The row gets its click listener only after the profile loads, so a tap made earlier
        // would not open the area screens.
        TestServer.waitFor(() -> profile.findViewById(R.id.yaoyuanok_relyt).hasOnClickListeners());
        tap(profile, R.id.yaoyuanok_relyt);
        pick(TestServer.next(RegisterStepAreaActivity.class), R.id.list, "江苏省");
        pick(TestServer.next(RegisterStepArea2Activity.class), R.id.list, "南京市");
        pick(TestServer.next(RegisterStepArea3Activity.class), R.id.list, "江宁区");
        pick(TestServer.next(RegisterStepArea4Activity.class), R.id.list, "湖畔街道");
        pick(TestServer.next(RegisterStepArea5Activity.class), R.id.list, "和平村");
        RegisterStepAreaLastActivity last = TestServer.next(RegisterStepAreaLastActivity.class);
        assertEquals("和平村", ((TextView) last.findViewById(R.id.cun_tv)).getText().toString());
        assertEquals("江苏省南京市江宁区湖畔街道", ((TextView) last.findViewById(R.id.province_tv)).getText().toString());
        assertEquals("确认选择", ((TextView) last.findViewById(R.id.login_tv)).getText().toString());
        // The confirm screen only shows the choice, so the user's areaId on the server stays null
        // until the dialog is confirmed.
        assertNull(u.areaId);

        // 重新选择 in the confirm dialog: the second pass ends on the same confirm screen, with its choice
        tap(last, R.id.login_tv);
        answer("重新选择");
        // The first area screen is kept here so the test can check below that it is destroyed once
        // the second pass reaches the confirm screen.
        RegisterStepAreaActivity first = TestServer.next(RegisterStepAreaActivity.class);
        pick(first, R.id.list, "安徽省");
        pick(TestServer.next(RegisterStepArea2Activity.class), R.id.list, "合肥市");
        pick(TestServer.next(RegisterStepArea3Activity.class), R.id.list, "肥西县");
        pick(TestServer.next(RegisterStepArea4Activity.class), R.id.list, "青山镇");
        pick(TestServer.next(RegisterStepArea5Activity.class), R.id.list, "桃园村");
        // assertSame shows that the second pass returns to the existing confirm screen instead of
        // opening another one.
        assertSame(last, TestServer.next(RegisterStepAreaLastActivity.class));
        assertTrue(first.isDestroyed());
        assertEquals("桃园村", ((TextView) last.findViewById(R.id.cun_tv)).getText().toString());

        tap(last, R.id.login_tv);
        answer("好的");
        // Saving runs in the background, and the confirm screen finishing marks it as done, so
        // areaId is read only after that.
        TestServer.waitFor(last::isFinishing);
        // The stored id follows the second pass's choice, because the first choice was never
        // confirmed.
        assertEquals(Integer.valueOf(101010102), u.areaId);
        // The area screens keep a static instance, and each must be null or finishing, so none is
        // left behind after confirming.
        assertTrue(RegisterStepAreaActivity.instance == null || RegisterStepAreaActivity.instance.isFinishing());
        assertTrue(RegisterStepArea5Activity.instance == null || RegisterStepArea5Activity.instance.isFinishing());
    }
}
