/*
 * Checks login through RegisterLoginInActivity against the TestServer. A correct password opens
 * MainActivity and stores the mobile, the password and a token in preferences. A saved wrong
 * password makes StartActivity fall back to the login screen. An empty or wrong password is
 * refused with a toast. An account whose activation flag is false is sent to an SMS screen that
 * activates it and sets a new password. loginScreen opens the guide, taps login and fills both
 * fields without submitting, so each test decides when to tap.
 */
package com.belvotia.cunli.ui.login;

import static com.belvotia.cunli.ui.login.Screens.tap;
import static com.belvotia.cunli.ui.login.Screens.toast;
import static com.belvotia.cunli.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.GuideActivity;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the guide: right, wrong, and an account that still has to be activated by SMS. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Preferences are read and written through the Robolectric application, so the test sees the
     * values the screens save.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        Screens.fresh();
    }

    private RegisterLoginInActivity loginScreen(String mobile, String password) {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        tap(guide, R.id.guide_login);
        RegisterLoginInActivity login = TestServer.next(RegisterLoginInActivity.class);
        type(login, R.id.phonenum_et, mobile);
        type(login, R.id.password_et, password);
        return login;
    }

    @Test
    public void rightPasswordSavesLoginAndOpensMain() {
        // 13800000001 with 123456 is an account the store already holds, because this test does
        // not add it.
        tap(loginScreen("13800000001", "123456"), R.id.login_tv);
        TestServer.next(MainActivity.class);
        assertEquals("13800000001", PreferencesUtils.getString(context, CLConfig.USERNAME));
        assertEquals("123456", PreferencesUtils.getString(context, CLConfig.PASSWORD));
        String token = PreferencesUtils.getString(context, CLConfig.TOKEN);
        // The saved token is looked up in the server store, so it must be one the server issued
        // for this mobile.
        assertEquals("13800000001", TestServer.SERVER.store().userByToken(token).mobile);
    }

    @Test
    public void startWithStaleSavedPasswordSendsToLoginScreen() {
        PreferencesUtils.putString(context, CLConfig.USERNAME, "13800000001");
        PreferencesUtils.putString(context, CLConfig.PASSWORD, "000000");
        // StartActivity tries the saved pair at once, and the stale password makes it show the
        // refusal toast and open the login screen.
        Robolectric.buildActivity(StartActivity.class).setup();
        RegisterLoginInActivity login = TestServer.next(RegisterLoginInActivity.class);
        assertEquals("用户名或密码不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phonenum_et, "13800000001");
        type(login, R.id.password_et, "123456");
        tap(login, R.id.login_tv);
        TestServer.next(MainActivity.class);
        // A successful login replaces the stale saved password with the one just typed.
        assertEquals("123456", PreferencesUtils.getString(context, CLConfig.PASSWORD));
    }

    @Test
    public void wrongOrMissingPasswordIsRefused() {
        RegisterLoginInActivity login = loginScreen("13800000001", "");
        tap(login, R.id.login_tv);
        // The empty field and the wrong password give different toasts, so the test covers both
        // refusals separately.
        toast("请输入密码");
        type(login, R.id.password_et, "1234567");
        tap(login, R.id.login_tv);
        toast("用户名或密码不正确");
        // After either refusal, no token is saved and the login screen stays open.
        assertNull(PreferencesUtils.getString(context, CLConfig.TOKEN));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void notActivatedAccountIsActivatedBySmsCode() {
        String mobile = "13900000061";
        User u = TestServer.SERVER.store().addUser(mobile, "111111");
        // With activation false, the right password does not log in and opens the phone screen
        // instead.
        u.activation = false;
        tap(loginScreen(mobile, "111111"), R.id.login_tv);
        NewRegisterLoginPhoneActivity phone = TestServer.next(NewRegisterLoginPhoneActivity.class);
        // Nothing is saved to preferences until activation completes.
        assertNull(PreferencesUtils.getString(context, CLConfig.USERNAME));
        tap(phone, R.id.phoneSendSms);
        toast("验证码已发送");
        type(phone, R.id.password_et, "222222");
        // Submitting a new password without a code is refused first.
        tap(phone, R.id.reg_tv);
        toast("验证码不能为空");
        // lastSmsCode reads the code the server sent to this number, as a user would read it from
        // the SMS.
        type(phone, R.id.yzm_et, TestServer.SERVER.lastSmsCode(mobile));
        tap(phone, R.id.reg_tv);
        TestServer.next(MainActivity.class);
        assertTrue(u.activation);
        // Activation also replaces the account's password with the one typed on this screen, and
        // the new pair is saved locally.
        assertEquals("222222", u.password);
        assertEquals("222222", PreferencesUtils.getString(context, CLConfig.PASSWORD));
        assertEquals(mobile, PreferencesUtils.getString(context, CLConfig.USERNAME));
    }
}
