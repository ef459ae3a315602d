package com.netease.cc.common.log;

/**
 * SDK log onto android.util.Log; the boolean asks for the line to be kept, which logcat does.
 */
public class Log {
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg, boolean save) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg, boolean save) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, Throwable e, boolean save) {
        android.util.Log.e(tag, String.valueOf(e), e);
    }

    public static void e(String tag, String msg, Throwable e, boolean save) {
        android.util.Log.e(tag, msg, e);
    }
}
