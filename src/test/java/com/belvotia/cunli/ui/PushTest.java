/*
 * tap builds a UMessage from a custom value and key/value extras, and hands it to the push agent's
 * click handler. It then collects every intent the handler started, in start order. The first test
 * stores a token and goes through each custom value. For each, it checks that the last intent
 * opens the expected screen with the id as an int extra and the "from" extra, and that
 * StartActivity was started just before it. It then builds that screen to see that it stays open.
 * The second test shows that a guest is sent only to login, and that a non-numeric id starts only
 * StartActivity.
 */
package com.belvotia.cunli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.login.Screens;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.study.CartoonActivity;
import com.belvotia.cunli.ui.study.MusicDetailActivity;
import com.belvotia.cunli.ui.study.VideoDetailActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A tapped push opens the screen its custom value names, on top of the start screen, with its extras. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Taken from Robolectric's application once per test instance; the handler and preferences
     * both use it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        Screens.fresh();
        ActivityCollector.finishAll(); // the app shows no screen: the push is tapped from outside
    }

    /**
     * The extras alternate key and value, so their count must be even. tap("zixun", "id", "1",
     * "from", "push") sets the extras {id=1, from=push}.
     */
    private List<Intent> tap(String custom, String... extras) {
        UMessage msg = new UMessage();
        msg.custom = custom;
        msg.extra = new HashMap<String, String>();
        for (int i = 0; i < extras.length; i += 2) {
            msg.extra.put(extras[i], extras[i + 1]);
        }
        PushAgent.getInstance(context).getNotificationClickHandler().dealWithCustomAction(context, msg);
        List<Intent> started = new ArrayList<Intent>(); // in the order started
        // Each call pops the most recently started intent, so inserting at index 0 rebuilds the
        // order in which they were started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, i);
        }
        return started;
    }

    @Test
    public void eachCustomValueOpensItsScreenOverStart() {
        PreferencesUtils.putString(context, CLConfig.TOKEN,
                TestServer.SERVER.store().issueToken(TestServer.SERVER.store().userByMobile("13800000001")));
        // Each row gives a custom value, the screen it must open and the id sent as the "id"
        // extra. Two values, "tongzhi" and "villageNotice", lead to the same DetailActivity.
        Object[][] cases = {
                {"zixun", InformationDetailActivity.class, "1"},
                {"huati", VillageTalkFindTopicActivity.class, "1"},
                {"huodong", VillageTalkFindActiveActivity.class, "1"},
                {"dongtai", NewsDetilsListActivityTest.class, "1"},
                {"manhua", CartoonActivity.class, "4"},
                {"yinpin", MusicDetailActivity.class, "5"},
                {"shipin", VideoDetailActivity.class, "6"},
                {"tongzhi", DetailActivity.class, "7"},
                {"villageNotice", DetailActivity.class, "7"},
        };
        for (Object[] c : cases) {
            List<Intent> started = tap((String) c[0], "id", (String) c[2], "from", "push");
            // The target screen is the last one started, and StartActivity must come right before
            // it.
            Intent screen = started.get(started.size() - 1);
            assertEquals(c[0] + "", ((Class<?>) c[1]).getName(), screen.getComponent().getClassName());
            assertEquals(StartActivity.class.getName(), started.get(started.size() - 2).getComponent().getClassName());
            // The id is sent as the string "1" but read as an int; a missing extra would read as
            // the default 0 and fail.
            assertEquals(Integer.parseInt((String) c[2]), screen.getIntExtra("id", 0));
            assertEquals("push", screen.getStringExtra("from"));
            @SuppressWarnings("unchecked")
            Activity shown = Robolectric.buildActivity((Class<Activity>) c[1], screen).create().start().resume().get();
            assertTrue(c[0] + " closed itself", !shown.isFinishing());
            // Each case starts again with no screen open, as the before method arranges.
            ActivityCollector.finishAll();
        }
    }

    @Test
    public void guestIsSentToLoginAndBadIdOpensNothing() {
        // No token is saved yet, so the tap leads to login and starts nothing else.
        List<Intent> started = tap("zixun", "id", "1");
        assertEquals(1, started.size());
        assertEquals(RegisterLoginInActivity.class.getName(), started.get(0).getComponent().getClassName());
        PreferencesUtils.putString(context, CLConfig.TOKEN,
                TestServer.SERVER.store().issueToken(TestServer.SERVER.store().userByMobile("13800000001")));
        // "abc" is not a number, so only the start screen is opened and the target screen is not.
        started = tap("huati", "id", "abc");
        assertEquals(1, started.size()); // only the start screen: the tap is dropped
        assertEquals(StartActivity.class.getName(), started.get(0).getComponent().getClassName());
        // The queue of started intents is empty, which shows tap drained it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
