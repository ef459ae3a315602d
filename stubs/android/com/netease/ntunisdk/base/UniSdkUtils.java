/*
 * Stand-in for the game's SDK layer (host side, not rebuilt): logging.
 */
package com.netease.ntunisdk.base;

import android.util.Log;

public class UniSdkUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
