package cclive;

/**
 * The message key of a login error code.
 */
public class ErrorKeys {

    public static String getKey(String code) {
        return "login_error_" + code;
    }
}
