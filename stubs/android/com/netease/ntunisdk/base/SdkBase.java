/*
 * Stand-in for the game's SDK layer (host side, not rebuilt): hands each call on to the host that
 * set the instance.
 */
package com.netease.ntunisdk.base;

public class SdkBase {

    /** What the host is told. */
    public interface Host {
        void onCall(String method, String arg);
    }

    private final Host host;

    public SdkBase(Host host) {
        this.host = host;
    }

    public void shareFinished(boolean success) {
        host.onCall("shareFinished", String.valueOf(success));
    }

    public void extendFuncCall(String json) {
        host.onCall("extendFuncCall", json);
    }

    public void ntExtendFunc(String json) {
        host.onCall("ntExtendFunc", json);
    }
}
