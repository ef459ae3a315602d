package cclive;

import android.content.Intent;

/**
 * Whether an SDK screen is in use, and the activity result the SDK waits for.
 */
public enum SdkLifecycle {
    INSTANCE;

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    private boolean active;
    private int waitingRequest = -1;
    private ResultCallback waiting;

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The next result for requestCode goes to callback. */
    public void awaitResult(int requestCode, ResultCallback callback) {
        waitingRequest = requestCode;
        waiting = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (waiting != null && requestCode == waitingRequest) {
            ResultCallback callback = waiting;
            waiting = null;
            waitingRequest = -1;
            callback.onResult(resultCode, data);
        }
    }
}
