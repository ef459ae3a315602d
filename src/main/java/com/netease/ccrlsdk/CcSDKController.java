package com.netease.ccrlsdk;

import cclive.LoginManager;

import com.netease.ccrlsdk.utils.sdkbridge.SDKController;

/**
 * The SDK's side of the game bridge.
 */
public class CcSDKController {
    public SDKController sdkController;

    /** True when the current login was made with that ticket type. */
    public boolean checkTicket(int ticketType) {
        return LoginManager.getInstance().isLogin() && LoginManager.getInstance().loginType == ticketType;
    }
}
