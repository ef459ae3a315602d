package cclive;

/**
 * To the setting screens; type 1: the real-name auth succeeded, start the live on return.
 */
public class LiveSettingEvent {
    public final int type;

    public LiveSettingEvent(int type) {
        this.type = type;
    }
}
