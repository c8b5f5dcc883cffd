/*
 * Tests the password reset from the guide screen through login to find-password, with the phone
 * number's registration, the missing code and the wrong code each refused. The code is then read
 * from the server's record of sent SMS to finish the reset. The test then checks that the start
 * and main screens follow, that the new password was saved, and that the saved token belongs to
 * the same user.
 */
package com.belvotia.cunli.ui.login;

import static com.belvotia.cunli.ui.login.Screens.tap;
import static com.belvotia.cunli.ui.login.Screens.toast;
import static com.belvotia.cunli.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

/** A forgotten password is reset by SMS code from the login screen; the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Before
    public void server() {
        Screens.fresh();
    }

    @Test
    public void resetByCodeThenLogInWithNewPassword() {
        String mobile = "13900000081";
        User u = TestServer.SERVER.store().addUser(mobile, "444444");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        tap(guide, R.id.guide_login);
        tap(TestServer.next(RegisterLoginInActivity.class), R.id.findpassword_btn);
        RegisterFindPasswordActivity find = TestServer.next(RegisterFindPasswordActivity.class);

        // An unregistered number is refused when the code is requested.
        type(find, R.id.phonenum_et, "13900000089");
        tap(find, R.id.phoneSendSms);
        toast("手机号没有注册过");
        type(find, R.id.phonenum_et, mobile);
        // Confirming before a code is requested is refused for the missing code.
        tap(find, R.id.ok_tv);
        toast("请输入验证码");
        tap(find, R.id.phoneSendSms);
        toast("验证码已发送");
        String code = TestServer.SERVER.lastSmsCode(mobile);
        // Picks a code that cannot equal the real one: 222222 when the sent code is 111111,
        // otherwise 111111.
        type(find, R.id.yzm_et, code.equals("111111") ? "222222" : "111111");
        type(find, R.id.password_et, "555555");
        tap(find, R.id.ok_tv);
        toast("验证码错误");
        // The refused code left the stored password unchanged.
        assertEquals("444444", u.password);
        type(find, R.id.yzm_et, code);
        tap(find, R.id.ok_tv);
        toast("密码找回成功");

        // A successful reset logs in on its own, so the start screen and then the main screen are
        // started.
        TestServer.next(StartActivity.class);
        TestServer.next(MainActivity.class);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("555555", PreferencesUtils.getString(context, CLConfig.PASSWORD));
        // The saved token resolves to the same User object created at the start of the test.
        assertEquals(u, TestServer.SERVER.store().userByToken(PreferencesUtils.getString(context, CLConfig.TOKEN)));
    }
}
