/*
 * Robolectric tests that drive the settings screen, opened from the main screen's side menu,
 * against the in-process TestServer. Each test checks both what the app shows (toasts, labels,
 * dialogs) and the user record held in the server's store. The first test registers its own
 * account in the setup method. It changes that account's number with a password step and then an
 * SMS-code step, restarts the app, and logs out. The second test logs in as the seeded user and
 * covers the message switch, the update check, clearing the cache and the about screen.
 */
package com.belvotia.cunli.ui.sideslip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ToggleButton;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.GuideActivity;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.common.Session;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Settings from the side menu: change the phone number (password, then SMS code), log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A fresh account made for each test, so that changing its mobile number leaves the seeded
     * accounts used elsewhere untouched.
     */
    private User me;

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
        // an own account, as its number changes here
        me = TestServer.SERVER.store().addUser("137" + (10000000 + System.nanoTime() % 89999999L), "abc123");
        me.realname = "赵六";
        me.areaId = 101010101;
    }

    @Test
    public void changeNumberThenLogOut() {
        // Logs in with this test's own credentials rather than the seeded villager's.
        MainActivity main = Session.menu(me.mobile, "abc123");
        Session.dropStarted();
        Session.click(main, R.id.set_lyt);
        SettingActivity settings = TestServer.next(SettingActivity.class);

        Session.click(settings, R.id.tel_change_tv);
        ChangeTelOneActivity one = TestServer.next(ChangeTelOneActivity.class);
        // This password differs from "abc123" only in its last character, so the server should
        // refuse it. The screen stays open, which is why the same activity is typed into again.
        Session.type(one, R.id.password_et, "abc124");
        Session.click(one, R.id.next_tv);
        Session.waitToast("密码不正确");
        Session.type(one, R.id.password_et, "abc123");
        Session.click(one, R.id.next_tv);
        ChangeTelTwoActivity two = TestServer.next(ChangeTelTwoActivity.class);
        // The 136 prefix keeps the new number apart from the 137 numbers that the setup method
        // registers.
        String number = "136" + (10000000 + System.nanoTime() % 89999999L);
        Session.type(two, R.id.phonenum_et, "13800000002"); // someone's number
        Session.click(two, R.id.phoneSendSms);
        Session.waitToast("该手机号已注册");
        Session.type(two, R.id.phonenum_et, number);
        Session.click(two, R.id.phoneSendSms);
        Session.waitToast("验证码已发送");
        // The code is read straight from the test server's record of the last SMS sent to this
        // number.
        Session.type(two, R.id.yzm_et, TestServer.SERVER.lastSmsCode(number));
        Session.click(two, R.id.ok_tv);
        Session.waitToast("更换成功");
        // me is the store's own object, so the server's change shows up here without reloading
        // anything.
        assertEquals(number, me.mobile);

        // the next start logs in with the saved login name, the number the account registered with
        Session.dropStarted();
        Robolectric.buildActivity(StartActivity.class).setup();
        // main now points to the MainActivity of the restarted app, which is the one the logout
        // must finish.
        main = TestServer.next(MainActivity.class);

        // Logout is clicked on the first settings screen, which is still open after the restart.
        Session.click(settings, R.id.logout_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // clickText returns false if no view with that text is found, so a missing confirm button
        // fails here.
        assertTrue(Session.clickText(dialog.getWindow().getDecorView(), "确认退出"));
        TestServer.next(GuideActivity.class);
        assertTrue(settings.isFinishing() && main.isFinishing());
        // After logout the saved token must be gone, not merely empty.
        assertNull(PreferencesUtils.getString(settings, CLConfig.TOKEN));
    }

    @Test
    public void switchesUpdateCheckCacheAndAbout() throws Exception {
        // The seeded villager that the argument-less Session.menu() logs in as, read so that its
        // switch field can be checked in the store.
        User one = TestServer.SERVER.store().userByMobile("13800000001");
        MainActivity main = Session.menu();
        Session.dropStarted();
        Session.click(main, R.id.set_lyt);
        SettingActivity settings = TestServer.next(SettingActivity.class);

        Session.click(settings, R.id.messageset_tv);
        MessagesetActivity switches = TestServer.next(MessagesetActivity.class);
        ToggleButton likes = (ToggleButton) switches.findViewById(R.id.voice_tbtn);
        // The switch is flipped from whatever state it starts in. If it ends up on, the label must
        // read the first text and msgIsClose must be 0. Flipping it back must swap both the label
        // and the value.
        likes.setChecked(!likes.isChecked());
        final boolean on = likes.isChecked();
        Session.waitText(switches, R.id.text_zan, on ? "数字提醒" : "仅显示红点");
        assertEquals(on ? 0 : 1, one.msgIsClose);
        likes.setChecked(!on);
        Session.waitText(switches, R.id.text_zan, on ? "仅显示红点" : "数字提醒");
        assertEquals(on ? 1 : 0, one.msgIsClose);

        Session.click(settings, R.id.check_new_version_tv);
        Session.waitToast("已经是最新版本");
        // With this property set, the check reports version 1.10, as the dialog title asserted
        // below shows. The finally block clears it so that later checks again find no update.
        System.setProperty("cunli.update.version", "1.10");
        try {
            Session.click(settings, R.id.check_new_version_tv);
            // The dialog appears only after the check returns, so the test polls until it is
            // showing.
            Session.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("发现新版本 1.10", org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            System.clearProperty("cunli.update.version");
        }

        // A 4096-byte file placed in the cache directory, so that clearing has something to delete
        // and the size label has to drop to 0.
        File junk = new File(settings.getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[4096]);
        out.close();
        Session.click(settings, R.id.cacheclear_tv);
        assertFalse(junk.exists());
        Session.waitText(settings, R.id.cachesize_tv, "0");

        // The about entry only needs to open its screen.
        Session.click(settings, R.id.about_tv);
        TestServer.next(AboutActivity.class);
    }
}
