/*
 * Walks registration from the guide through NewRegisterStepOneActivity, which checks the phone,
 * SMS code, password and agreement checkbox, into NewRegisterLoginActivity for name, sex, avatar
 * and hometown. started() reads the intents the app starts, and the gallery, camera and crop
 * screens are played by sending results back with receiveResult after a small JPEG is written
 * where the app expects it. The hometown picker is built from the very intent the app started, and
 * its result is handed back to the register screen. A second test checks that an already
 * registered number is sent to login without any SMS being logged.
 */
package com.belvotia.cunli.ui.login;

import static com.belvotia.cunli.ui.login.Screens.answer;
import static com.belvotia.cunli.ui.login.Screens.pick;
import static com.belvotia.cunli.ui.login.Screens.tap;
import static com.belvotia.cunli.ui.login.Screens.toast;
import static com.belvotia.cunli.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.GuideActivity;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Registering from the guide: phone and SMS code, the agreement, name, sex, avatar and hometown. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void server() {
        Screens.fresh();
    }

    private static Intent started() {
        // This removes the next intent the app started, so each call uses one up and the calls
        // must follow the order in which the app starts screens.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    private NewRegisterStepOneActivity stepOne() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        tap(guide, R.id.guide_register);
        return TestServer.next(NewRegisterStepOneActivity.class);
    }

    /** The camera or gallery screen answers; then the crop screen writes the cropped picture. */
    private static void photo(NewRegisterLoginActivity reg, Intent request, Intent answer, Uri source) throws IOException {
        // The first result is the gallery or camera answer, after which the app must start a crop
        // intent whose data is the picture's URI.
        shadowOf(reg).receiveResult(request, Activity.RESULT_OK, answer);
        Intent crop = started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        // Nothing runs the crop screen here, so the test writes the picture to the file the app
        // named for the cropped output before it reports success.
        writePicture(reg.crameUtils.saveFile);
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static void writePicture(File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8×8 bitmap compressed as JPEG at quality 90 gives a small picture file that can
            // be decoded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void newAccountWithAvatarAndHometown() throws IOException {
        String mobile = "13900000071";
        NewRegisterStepOneActivity one = stepOne();
        // The agreement link opens the agreement screen, which must show non-empty text.
        tap(one, R.id.btn_register1_useread);
        UserAgreementActivity agreement = TestServer.next(UserAgreementActivity.class);
        assertTrue(((TextView) agreement.findViewById(R.id.agreement_tv)).getText().length() > 0);
        type(one, R.id.phonenum_et, mobile);
        tap(one, R.id.phoneSendSms);
        toast("验证码已发送");
        type(one, R.id.yzm_et, TestServer.SERVER.lastSmsCode(mobile));
        type(one, R.id.password_et, "333333");
        tap(one, R.id.reg_tv);
        // Every field is valid at this point, so the refusal comes only from the unchecked
        // agreement box.
        toast("未同意用户协议");
        ((CheckBox) one.findViewById(R.id.cb_register1_read)).setChecked(true);
        TestServer.settle(1100); // taps less than a second apart count as one
        tap(one, R.id.reg_tv);

        NewRegisterLoginActivity reg = TestServer.next(NewRegisterLoginActivity.class);
        // Submitting with no name is refused before the other fields matter.
        tap(reg, R.id.login_tv);
        toast("请输入您的名字");
        type(reg, R.id.name_et, "王小丫");
        tap(reg, R.id.rd2);
        // avatar from the gallery, then taken again with the camera
        tap(reg, R.id.photo_up_lyt);
        answer("相册");
        Intent gallery = started();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(reg.getCacheDir(), "picked.jpg");
        writePicture(picked);
        photo(reg, gallery, new Intent().setData(Uri.fromFile(picked)), Uri.fromFile(picked));
        // Once an avatar is set, the upload placeholder hides, so the next change is made by
        // tapping the photo itself.
        assertEquals(View.INVISIBLE, reg.findViewById(R.id.photo_up_lyt).getVisibility());
        tap(reg, R.id.photo_iv);
        answer("照相机");
        Intent camera = started();
        // The camera result carries no data and the app reads the file it chose beforehand, so the
        // shot is written there and null is passed as the answer.
        File shot = reg.crameUtils.saveFile;
        writePicture(shot);
        photo(reg, camera, null, Uri.fromFile(shot));

        tap(reg, R.id.home_et);
        Intent pickerIntent = started();
        // The picker is built from the captured intent so its extras match what the register
        // screen sent.
        NewRegisterActitvty picker = Robolectric.buildActivity(NewRegisterActitvty.class, pickerIntent).setup().get();
        for (String name : new String[]{"安徽省", "合肥市", "肥西县", "青山镇", "杨柳村"}) {
            pick(picker, R.id.listview, name);
        }
        // The fifth pick finishes the picker with a result, and the test then delivers that result
        // to the register screen by hand.
        assertTrue(picker.isFinishing());
        shadowOf(reg).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The five chosen names are joined with spaces in the home field.
        assertEquals("安徽省 合肥市 肥西县 青山镇 杨柳村", ((TextView) reg.findViewById(R.id.home_et)).getText().toString());

        tap(reg, R.id.login_tv);
        answer("好的");
        // After registering, the app goes through StartActivity and then MainActivity.
        TestServer.next(StartActivity.class);
        TestServer.next(MainActivity.class);
        User u = TestServer.SERVER.store().userByMobile(mobile);
        assertEquals("王小丫", u.realname);
        // The server stores the picked area's id together with the name and password.
        assertEquals(Integer.valueOf(101010101), u.areaId);
        assertEquals("333333", u.password);
    }

    @Test
    public void registeredPhoneIsSentToLogin() {
        // Counting the SMS log first lets the test prove at the end that no code was sent for a
        // registered number.
        int sent = TestServer.SERVER.store().smsLog().size();
        NewRegisterStepOneActivity one = stepOne();
        tap(one, R.id.phoneSendSms);
        // An empty number is refused with a toast.
        toast("请输入手机号");
        type(one, R.id.phonenum_et, "13800000001");
        tap(one, R.id.phoneSendSms);
        // 13800000001 is already registered, so a dialog offers 去登录 in place of sending a code.
        answer("去登录");
        TestServer.next(RegisterLoginInActivity.class);
        assertEquals(sent, TestServer.SERVER.store().smsLog().size());
    }
}
