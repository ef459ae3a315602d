package cclive;

import android.util.Log;

/**
 * Login statistics, written to the log.
 */
public class StatReporter {

    public static void report(String account, int code, String detail, int loginType, String source) {
        Log.i("StatReporter", "login error account=" + account + " code=" + code + " detail=" + detail
                + " type=" + loginType + " source=" + source);
    }

    public static void report(boolean start, int loginType) {
        Log.i("StatReporter", "login start=" + start + " type=" + loginType);
    }
}
