package cclive;

import com.netease.cc.common.config.AppConfig;

/**
 * The current login's type; logged in once the CC server accepted it.
 */
public class LoginManager {

    public static final int TYPE_PHONE = 7;
    private static final LoginManager INSTANCE = new LoginManager();

    public int loginType;
    private boolean loggedIn;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void reset() {
        loginType = 0;
        loggedIn = false;
    }

    /** Keeps the type of a login about to be sent; the phone login remembers its number. */
    public void login(int type, String id, String token, String account) {
        loginType = type;
        loggedIn = false;
        if (type == TYPE_PHONE) {
            AppConfig.setUrsLoginPhoneNumber(account);
        }
    }
}
