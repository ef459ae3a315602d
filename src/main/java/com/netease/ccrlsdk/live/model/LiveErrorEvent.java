package com.netease.ccrlsdk.live.model;

/**
 * Opening a live failed; id 2: the voice live, with its reason.
 */
public class LiveErrorEvent {
    public int id;
    public String reason;

    public LiveErrorEvent(int id, String reason) {
        this.id = id;
        this.reason = reason;
    }
}
