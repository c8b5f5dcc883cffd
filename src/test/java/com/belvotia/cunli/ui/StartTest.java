/*
 * Runs two starts. A guest gets the guide, whose login button opens the login screen without
 * saving a token. A saved username and password make the start screen show the countdown text with
 * "跳过", save a token and then open the main screen, whose tabs are tapped in turn. The screens
 * after the start screen are reached through TestServer.next, which checks the class of each
 * screen started.
 */
package com.belvotia.cunli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The app's start: a guest lands on the guide; a saved login logs in, shows the ad and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        // Reading SERVER runs TestServer's static initialiser, so the stub server is up before the
        // app sends its first request.
        assertNotNull(TestServer.SERVER);
    }

    @Test
    public void guestLandsOnGuide() {
        Robolectric.buildActivity(StartActivity.class).setup();
        GuideActivity guide = TestServer.next(GuideActivity.class);
        guide.findViewById(R.id.guide_login).performClick();
        TestServer.next(com.belvotia.cunli.ui.login.RegisterLoginInActivity.class);
        // Opening login by itself stores no token.
        assertNull(PreferencesUtils.getString(guide, CLConfig.TOKEN));
    }

    @Test
    public void savedLoginShowsAdThenMainScreen() {
        final Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(context, CLConfig.USERNAME, "13800000001");
        PreferencesUtils.putString(context, CLConfig.PASSWORD, "123456");
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final TextView countdown = (TextView) start.findViewById(R.id.text_time);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The countdown becomes visible with the skip text only once the ad is shown.
                return countdown.getVisibility() == View.VISIBLE && countdown.getText().toString().contains("跳过");
            }
        });
        // The token is already stored once the ad is shown, before the main screen opens.
        assertNotNull(PreferencesUtils.getString(context, CLConfig.TOKEN));
        MainActivity main = TestServer.next(MainActivity.class);
        // MainActivity keeps its running screen in a static field, which must be the screen just
        // started.
        assertEquals(main, MainActivity.instance);
        assertTrue(main.findViewById(R.id.tab_information).isShown());
        // TestServer's click listener fails the test if a tapped tab can't be seen; settle lets
        // each tab's requests be answered.
        main.findViewById(R.id.tab_village).performClick();
        TestServer.settle(500);
        main.findViewById(R.id.tab_village_talk).performClick();
        TestServer.settle(500);
    }
}
