/*
 * Singleton entry point: init stores the game's config and bridge controller, sets up the app
 * context, then replays any auto-login saved in AppConfig. TcpHelper reads the server address back
 * through getLiveSdkInitConfig on each write, so a later init with a new address moves the
 * connection.
 */
package com.netease.ccrlsdk;

import android.content.Context;

import cclive.AppContextHolder;
import cclive.LoginManager;
import cclive.LoginRequestBuilder;
import cclive.StringUtil;

import com.netease.cc.common.config.AppConfig;
import com.netease.ccrlsdk.utils.sdkbridge.SDKController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry for the game.
 */
public class CCRecordLiveSDKMgr {

    private static final CCRecordLiveSDKMgr INSTANCE = new CCRecordLiveSDKMgr();

    /**
     * Holds an empty default config before init replaces it, so getLiveSdkInitConfig does not
     * return null before init.
     */
    private LiveSdkInitConfig config = new LiveSdkInitConfig();
    private final CcSDKController ccSDKController = new CcSDKController();

    public static CCRecordLiveSDKMgr getInstance() {
        return INSTANCE;
    }

    /** The SDK's start: keeps the config and controller and repeats a login stored for auto-login. */
    public void init(Context context, LiveSdkInitConfig config, SDKController controller) {
        this.config = config;
        ccSDKController.sdkController = controller;
        // UserConfig and RealNameConfig reach their preferences through AppContextHolder, so they
        // work only after this call.
        AppContextHolder.init(context);
        String stored = AppConfig.getAutoLoginInfo();
        if (StringUtil.isNotEmpty(stored)) {
            try {
                JSONObject login = new JSONObject(stored);
                // The constructor and these getters throw JSONException on text that is not JSON
                // or lacks type, id, token or account; the catch then clears the stored value so
                // the next init does not retry it.
                int type = login.getInt("type");
                String id = login.getString("id");
                String token = login.getString("token");
                String account = login.getString("account");
                LoginManager.getInstance().login(type, id, token, account);
                LoginRequestBuilder.builder(type, id, token, account).build().start();
            } catch (JSONException e) {
                AppConfig.setAutoLoginInfo("");
            }
        }
    }

    public LiveSdkInitConfig getLiveSdkInitConfig() {
        return config;
    }

    public CcSDKController getCcSDKController() {
        return ccSDKController;
    }
}
