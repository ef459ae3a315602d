package cclive;

import android.webkit.CookieManager;

/**
 * The web session (cookies) of the SDK's pages.
 */
public class SessionUtil {

    public static void clear() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
