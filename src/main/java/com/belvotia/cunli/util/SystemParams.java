package com.belvotia.cunli.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts for the error codes that the server sends in "data" when a request fails.
 */
public class SystemParams {

    private static SystemParams instance;

    /**
     * Filled once during class loading and only read after, so lookups need no locking.
     */
    private static final Map<String, String> errorMsgs = new HashMap<String, String>();

    static {
        errorMsgs.put("PHONE_INVALID", "手机号码格式不正确");
        errorMsgs.put("PHONE_EXISTED", "该手机号已注册");
        errorMsgs.put("SMS_LIMIT", "短信发送过于频繁，请稍后再试");
        errorMsgs.put("INVALID_REGISTER_CODE", "验证码无效");
        // Both spellings of the code get the same text.
        errorMsgs.put("INVALID_REGIST_CODE", "验证码无效");
        errorMsgs.put("ERROR_REGIST_CODE", "验证码错误");
        errorMsgs.put("INVALID_REGISTER_TOKEN", "注册信息已失效，请重新注册");
        errorMsgs.put("INVALID_PHONE_OR_PASSWORD", "用户名或密码不正确");
        errorMsgs.put("IS_LOCK", "此帐号已被封停");
        errorMsgs.put("HAS_REPORTED", "你已举报过");
    }

    public static synchronized SystemParams getInstance() {
        if (instance == null) {
            instance = new SystemParams();
        }
        return instance;
    }

    /**
     * @return the text for the code, or null for a code without one
     */
    public static String getErrorMsg(String code) {
        // Any code not listed also gives null, so callers need their own fallback text.
        return code == null ? null : errorMsgs.get(code);
    }
}
