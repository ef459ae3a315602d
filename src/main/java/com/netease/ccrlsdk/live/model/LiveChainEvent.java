package com.netease.ccrlsdk.live.model;

/**
 * A step of the open-live chain ended; id 3: it stopped, with the reason if any.
 */
public class LiveChainEvent {
    public int id;
    public String reason;

    public LiveChainEvent(int id) {
        this.id = id;
    }
}
