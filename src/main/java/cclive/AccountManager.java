package cclive;

import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.config.UserConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * The account's logout.
 */
public class AccountManager {

    public static final AccountManager INSTANCE = new AccountManager();

    /** Clears the login, the stored login, the user and its data; the real-name screen closes. */
    public void logout() {
        LoginManager.getInstance().reset();
        AppConfig.setAutoLoginInfo("");
        UserConfig.clear();
        LiveDataHolder.getInstance().clear();
        EventBus.getDefault().post(new AuthCloseEvent());
    }
}
