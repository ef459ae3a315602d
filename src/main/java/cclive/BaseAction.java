package cclive;

/**
 * What an SDK page asks of its screen through the JavaScript bridge.
 */
public interface BaseAction {
    /** The page asked to close. */
    void onClose();
}
