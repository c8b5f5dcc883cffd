/*
 * Saves a login for user 13800000001, with a token that the stub server's store issues, and builds
 * the guide and login screens. It then sends the FORCE_OFFLINE broadcast and waits for the dialog.
 * A back press leaves both the dialog and the token in place. The dialog's button clears the
 * token, username and password, finishes both screens, empties ActivityCollector's list and starts
 * the guide in a new task.
 */
package com.belvotia.cunli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.login.Screens;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The server's forced offline: the dialog, then the saved login is cleared and the guide opens. */
@RunWith(RobolectricTestRunner.class)
public class ForceOfflineTest {

    @Before
    public void server() {
        Screens.fresh();
    }

    @Test
    public void forcedOfflineClearsLoginAndOpensGuide() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(context, CLConfig.USERNAME, "13800000001");
        PreferencesUtils.putString(context, CLConfig.PASSWORD, "123456");
        // The saved token is one issued by the stub server's store for the same mobile as the
        // saved username.
        PreferencesUtils.putString(context, CLConfig.TOKEN,
                TestServer.SERVER.store().issueToken(TestServer.SERVER.store().userByMobile("13800000001")));
        // Two running screens are built so the test can check that the broadcast's handling
        // finishes every one of them.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RegisterLoginInActivity login = Robolectric.buildActivity(RegisterLoginInActivity.class).setup().get();

        // setPackage limits delivery to receivers in the app's own package.
        context.sendBroadcast(new Intent("com.belvotia.cunli.FORCE_OFFLINE").setPackage(context.getPackageName()));
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed(); // not cancelable: the user has to confirm
        assertTrue(dialog.isShowing());
        assertNotNull(PreferencesUtils.getString(context, CLConfig.TOKEN));

        // In this dialog, R.id.negativeButton is the button that confirms and logs out.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertTrue(!dialog.isShowing());
        assertNull(PreferencesUtils.getString(context, CLConfig.TOKEN));
        assertNull(PreferencesUtils.getString(context, CLConfig.USERNAME));
        assertNull(PreferencesUtils.getString(context, CLConfig.PASSWORD));
        assertTrue(guide.isFinishing() && login.isFinishing());
        assertEquals(0, ActivityCollector.acticities.size());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Masking the flags checks that FLAG_ACTIVITY_NEW_TASK is set, whatever other flags are
        // also set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
