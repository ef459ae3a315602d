package cclive;

/**
 * What runs when the real-name flow succeeds or fails.
 */
public class AuthCallbackHolder {
    public static final ThreadLocal<Runnable> successCallback = new ThreadLocal<>();
    public static final ThreadLocal<Runnable> failedCallback = new ThreadLocal<>();

    public static void onAuthFinished() {
        DialogFactory.setInAuthFlow(false);
    }
}
