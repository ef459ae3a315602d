/*
 * Writes info and warning lines to logcat; the three-argument i ignores its save flag and logs
 * exactly like the two-argument one.
 */
package com.netease.cc.common.log;

/**
 * SDK log onto android.util.Log.
 */
public class CLog {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void i(String tag, String msg, boolean save) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
