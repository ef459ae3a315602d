/*
 * Stand-in for the game's SDK layer (host side, not rebuilt): the instance the host sets.
 */
package com.netease.ntunisdk.base;

public class SdkMgr {
    private static Object inst;

    public static Object getInst() {
        return inst;
    }

    public static void setInst(Object sdk) {
        inst = sdk;
    }
}
