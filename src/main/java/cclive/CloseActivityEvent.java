package cclive;

/**
 * Asks the SDK's floating screens to close (true) or says one opened over them (false).
 */
public class CloseActivityEvent {
    public final boolean close;

    public CloseActivityEvent(boolean close) {
        this.close = close;
    }
}
