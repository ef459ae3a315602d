/*
 * Writes login statistics to the info log under the StatReporter tag. One overload logs a failed
 * login's details; the other logs a start flag with the login type.
 */
package cclive;

import com.netease.cc.common.log.CLog;

/**
 * Login statistics, written to the log.
 */
public class StatReporter {

    public static void report(String account, int code, String detail, int loginType, String source) {
        CLog.i("StatReporter", "login error account=" + account + " code=" + code + " detail=" + detail
                + " type=" + loginType + " source=" + source);
    }

    public static void report(boolean start, int loginType) {
        CLog.i("StatReporter", "login start=" + start + " type=" + loginType);
    }
}
