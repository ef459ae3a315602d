package cclive;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages for login error codes; null for a code that has none.
 */
public class ErrorMessages {

    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("login_error_401", "登录方式不支持");
        MESSAGES.put("login_error_411", "验证码获取次数已达上限");
        MESSAGES.put("login_error_415", "操作过于频繁，请稍后再试");
        MESSAGES.put("login_error_-1", "登录已失效，请重新登录");
    }

    public static String getMessage(int code, String key) {
        return key == null ? null : MESSAGES.get(key);
    }
}
