// Stand-in of the app's API server (stubs/server): login, SMS, registration and the user's own data.
package com.belvotia.cunli.server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Account endpoints (HttpUrl constant → path). Errors answer a code in "data" (the app maps it to
 * its text with SystemParams.getErrorMsg) and the text in "msg"/"error_mesg".
 * <ul>
 * <li>LOGIN /api/login.do: username, password (+ device fields). UserInfoBean
 *   {result, credit, data:{token, id, realname, userImg, huanxinUserName, huanxinPassword,
 *   activation, ...}}; failure data "INVALID_PHONE_OR_PASSWORD" or "IS_LOCK" (the app reads it as
 *   FaseJavaBean once UserInfoBean fails on the string). The first login of a day earns credit.</li>
 * <li>AVAILABLEMOBILE /api/availableMobile.do: mobile. result true when nobody has it, else data
 *   PHONE_INVALID / PHONE_EXISTED.</li>
 * <li>SENDSMSCODE /api/sendSmscode.do: mobile, reg (1 = for a new account: refused if the mobile
 *   is taken). Records a random 6-digit code.</li>
 * <li>SMSCODE /api/validSmscode.do: mobile, smscode. Checks the code and marks the phone verified.</li>
 * <li>NEW_VERIFY /api/validRegister.do: mobile, password, smscode. data = a registration token.</li>
 * <li>NEWREGISTER /api/register.do: token (registration token), realname, areaId, invitedMobile,
 *   device fields. Creates the (activated) account; data = its session token.</li>
 * <li>UPDATEPASSWORD /api/user/updatePassword.do: t, originPassword, password. Activates an account
 *   whose phone SMSCODE verified (NewRegisterLoginPhoneActivity's flow).</li>
 * <li>RESETPASSWORD /api/resetPassword.do: username, smscode, password.</li>
 * <li>MYDETAIL /api/user/myDetailNew.do: t. The user, flat (UsergetBean; see User.detail).</li>
 * <li>UPDATE /api/user/update.do: t + any of realname, gender, birthday (yyyy-M-d), userSignature,
 *   areaId, liveAreaids, careerId.</li>
 * <li>UPPHOTO /api/user/uploadUserImg.do: t, multipart file "pic". data = {userImg: URL}.</li>
 * </ul>
 */
final class AccountApi {

    /** Points for the first login of a day (shown by the app as "积分+N"). */
    static final int DAILY_LOGIN_CREDIT = 5;

    private AccountApi() {
    }

    static void register(StubServer s) {
        s.route("/api/login.do", AccountApi::login);
        s.route("/api/availableMobile.do", AccountApi::availableMobile);
        s.route("/api/sendSmscode.do", req -> sendSmscode(s, req));
        s.route("/api/validSmscode.do", AccountApi::validSmscode);
        s.route("/api/validRegister.do", AccountApi::validRegister);
        s.route("/api/register.do", AccountApi::register);
        s.route("/api/user/updatePassword.do", AccountApi::updatePassword);
        s.route("/api/resetPassword.do", AccountApi::resetPassword);
        s.route("/api/user/myDetailNew.do", AccountApi::myDetail);
        s.route("/api/user/update.do", AccountApi::update);
        s.route("/api/user/uploadUserImg.do", AccountApi::uploadUserImg);
    }

    static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    static Object login(Req req) {
        Store store = req.store;
        User u = store.userByLogin(req.text("username"));
        String password = req.str("password");
        if (u == null || password == null || !password.equals(u.password)) {
            return Answers.fail("INVALID_PHONE_OR_PASSWORD", "用户名或密码不正确");
        }
        if (u.locked) {
            return Answers.fail("IS_LOCK", "此帐号已被封停");
        }
        int credit = 0;
        String today = Store.today();
        if (!today.equals(u.lastCreditDay)) {
            u.lastCreditDay = today;
            credit = DAILY_LOGIN_CREDIT;
            u.score += credit;
            JsonObject p = new JsonObject();
            p.addProperty("id", store.nextId("points"));
            p.addProperty("uid", u.id);
            p.addProperty("score", credit);
            p.addProperty("content", "每日登录");
            p.addProperty("gmtCreated", System.currentTimeMillis());
            store.table("points").add(p);
        }
        JsonObject data = u.detail(store);
        data.addProperty("token", store.issueToken(u));
        data.addProperty("huanxinPassword", u.huanxinPassword);
        JsonObject answer = Answers.ok(data);
        answer.addProperty("credit", credit);
        return answer;
    }

    static Object availableMobile(Req req) {
        String mobile = req.text("mobile");
        if (!validMobile(mobile)) {
            return Answers.fail("PHONE_INVALID", "手机号格式无效");
        }
        if (req.store.userByMobile(mobile) != null) {
            return Answers.fail("PHONE_EXISTED", "手机号已注册");
        }
        return Answers.ok();
    }

    static Object sendSmscode(StubServer server, Req req) {
        String mobile = req.text("mobile");
        if (!validMobile(mobile)) {
            return Answers.fail("PHONE_INVALID", "手机号格式无效");
        }
        boolean reg = "1".equals(req.text("reg"));
        if (reg && req.store.userByMobile(mobile) != null) {
            return Answers.fail("PHONE_EXISTED", "手机号已注册");
        }
        Store.Sms sms = req.store.sendSms(mobile, reg);
        server.logLine("SMS to " + mobile + ": " + sms.code);
        JsonObject answer = Answers.ok();
        answer.addProperty("credit", 0);
        return answer;
    }

    /** null when the mobile's code is smscode; else the failure answer. */
    private static JsonObject checkCode(Req req, String mobile, String smscode) {
        Store.Sms sms = req.store.sms(mobile);
        if (sms == null) {
            return Answers.fail("INVALID_REGIST_CODE", "验证码无效，请重新获取");
        }
        if (smscode == null || !smscode.equals(sms.code)) {
            return Answers.fail("ERROR_REGIST_CODE", "验证码错误");
        }
        return null;
    }

    static Object validSmscode(Req req) {
        String mobile = req.text("mobile");
        if (!validMobile(mobile)) {
            return Answers.fail("PHONE_INVALID", "手机号格式无效");
        }
        JsonObject bad = checkCode(req, mobile, req.text("smscode"));
        if (bad != null) {
            return bad;
        }
        req.store.sms(mobile).verified = true;
        return Answers.ok();
    }

    static Object validRegister(Req req) {
        String mobile = req.text("mobile");
        String password = req.text("password");
        if (!validMobile(mobile)) {
            return Answers.fail("PHONE_INVALID", "手机号格式无效");
        }
        if (req.store.userByMobile(mobile) != null) {
            return Answers.fail("PHONE_EXISTED", "手机号已注册");
        }
        if (password == null || password.length() < 6) {
            return Answers.fail("INVALID_PASSWORD", "密码不能少于6位");
        }
        JsonObject bad = checkCode(req, mobile, req.text("smscode"));
        if (bad != null) {
            return bad;
        }
        req.store.useSms(mobile);
        return Answers.ok(req.store.addRegistration(mobile, password));
    }

    static Object register(Req req) {
        Store store = req.store;
        String token = req.text("token");
        Store.Registration reg = store.registration(token);
        if (reg == null) {
            return Answers.fail("INVALID_REGISTER_TOKEN", "注册已失效，请重新注册");
        }
        if (store.userByMobile(reg.mobile) != null) {
            store.endRegistration(token);
            return Answers.fail("PHONE_EXISTED", "手机号已注册");
        }
        String realname = req.text("realname");
        if (realname == null) {
            return Answers.fail("INVALID_REALNAME", "请输入您的名字");
        }
        Integer areaId = null;
        int a = req.integer("areaId", 0);
        if (a != 0) {
            if (store.area(a) == null) {
                return Answers.fail("INVALID_AREA", "家乡不存在");
            }
            areaId = a;
        }
        User u = store.addUser(reg.mobile, reg.password);
        u.realname = realname;
        u.areaId = areaId;
        u.activation = true; // the phone was proven by SMS and the password is the user's own
        String invited = req.text("invitedMobile");
        User inviter = store.userByMobile(invited);
        if (inviter != null) {
            u.invitedMobile = invited;
            inviter.inviteCount++;
        }
        store.endRegistration(token);
        return Answers.ok(store.issueToken(u));
    }

    static Object updatePassword(Req req) {
        User u = req.user();
        if (u == null) {
            return Answers.notLoggedIn(true);
        }
        String origin = req.str("originPassword");
        String password = req.text("password");
        if (origin == null || !origin.equals(u.password)) {
            return Answers.fail("INVALID_ORIGIN_PASSWORD", "原密码不正确");
        }
        if (password == null || password.length() < 6) {
            return Answers.fail("INVALID_PASSWORD", "密码不能少于6位");
        }
        u.password = password;
        Store.Sms sms = req.store.sms(u.mobile);
        if (sms != null && sms.verified) {
            u.activation = true;
            req.store.useSms(u.mobile);
        }
        return Answers.ok();
    }

    static Object resetPassword(Req req) {
        String mobile = req.text("username");
        String password = req.text("password");
        if (!validMobile(mobile)) {
            return Answers.fail("PHONE_INVALID", "手机号格式无效");
        }
        User u = req.store.userByMobile(mobile);
        if (u == null) {
            return Answers.fail("PHONE_NOT_EXIST", "手机号没有注册过");
        }
        if (password == null || password.length() < 6) {
            return Answers.fail("INVALID_PASSWORD", "密码不能少于6位");
        }
        JsonObject bad = checkCode(req, mobile, req.text("smscode"));
        if (bad != null) {
            return bad;
        }
        req.store.useSms(mobile);
        u.password = password;
        u.activation = true; // the phone is proven and the password is the user's own
        return Answers.ok();
    }

    static Object myDetail(Req req) {
        User u = req.user();
        if (u == null) {
            return Answers.notLoggedIn(false);
        }
        JsonObject o = u.detail(req.store);
        UserApi.addCounts(req.store, u, o);
        o.addProperty("result", true);
        return o;
    }

    static Object update(Req req) {
        User u = req.user();
        if (u == null) {
            return Answers.notLoggedIn(true);
        }
        Store store = req.store;
        // check everything first, then change: a refused update changes nothing
        Integer areaId = null;
        if (req.has("areaId")) {
            areaId = req.integer("areaId", 0);
            if (store.area(areaId) == null) {
                return Answers.fail("INVALID_AREA", "地区不存在");
            }
        }
        Integer gender = null;
        if (req.has("gender")) {
            gender = req.integer("gender", -1);
            if (gender != 0 && gender != 1) {
                return Answers.fail("INVALID_GENDER", "性别无效");
            }
        }
        Long birthday = null;
        if (req.has("birthday")) {
            birthday = date(req.text("birthday"));
            if (birthday == null) {
                return Answers.fail("INVALID_BIRTHDAY", "生日无效");
            }
        }
        String liveAreaids = null;
        if (req.has("liveAreaids")) {
            liveAreaids = req.text("liveAreaids");
            for (String id : liveAreaids.split(",")) {
                try {
                    if (store.area(Integer.parseInt(id.trim())) == null) {
                        return Answers.fail("INVALID_AREA", "地区不存在");
                    }
                } catch (NumberFormatException e) {
                    return Answers.fail("INVALID_AREA", "地区不存在");
                }
            }
        }
        if (req.has("realname")) {
            u.realname = req.text("realname");
        }
        if (req.str("userSignature") != null) {
            u.userSignature = req.str("userSignature").trim();
        }
        if (req.has("careerId")) {
            u.careerId = req.integer("careerId", u.careerId);
        }
        if (areaId != null) {
            u.areaId = areaId;
        }
        if (gender != null) {
            u.gender = gender;
        }
        if (birthday != null) {
            u.birthday = birthday;
        }
        if (liveAreaids != null) {
            u.liveAreaids = liveAreaids;
        }
        return Answers.ok();
    }

    /** "1990-3-5" (ProfileActivity's form) or epoch millis. */
    static Long date(String s) {
        if (s.matches("\\d{9,}")) {
            return Long.parseLong(s);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.ROOT);
        f.setLenient(false);
        try {
            return f.parse(s).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    static Object uploadUserImg(Req req) {
        User u = req.user();
        if (u == null) {
            return Answers.notLoggedIn(true);
        }
        Req.Part pic = req.file("pic");
        if (pic == null && !req.files().isEmpty()) {
            pic = req.files().get(0);
        }
        if (pic == null || pic.data.length == 0) {
            return Answers.fail("NO_FILE", "请选择头像");
        }
        u.userImg = req.store.addUpload(pic.filename, pic.contentType == null ? "image/jpeg" : pic.contentType, pic.data);
        JsonObject data = new JsonObject();
        data.addProperty("userImg", u.userImg);
        return Answers.ok(data);
    }
}
