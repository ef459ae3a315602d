/*
 * Reads and writes the SDK's settings in the private SharedPreferences file "ccrlsdk_app_config",
 * looked up through the app context on each call. Setters use apply, so reads see a new value at
 * once while the disk write happens in the background.
 */
package com.netease.cc.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import cclive.AppContextHolder;

import com.netease.ccrlsdk.live.LiveInfoManager;

/**
 * App-wide settings of the SDK, kept in the app's SharedPreferences.
 */
public class AppConfig {

    private static SharedPreferences sp() {
        return AppContextHolder.getContext().getSharedPreferences("ccrlsdk_app_config", Context.MODE_PRIVATE);
    }

    public static LiveInfoManager.LiveQuality getDefaultLiveQuality() {
        String name = sp().getString("default_live_quality", LiveInfoManager.LiveQuality.LIVE_QUALITY_HIGH.name());
        // The quality is stored by enum name, with HIGH as the default when none was saved;
        // valueOf throws IllegalArgumentException for a name that matches no constant.
        return LiveInfoManager.LiveQuality.valueOf(name);
    }

    public static void setDefaultLiveQuality(LiveInfoManager.LiveQuality quality) {
        sp().edit().putString("default_live_quality", quality.name()).apply();
    }

    public static String getUrsLoginPhoneNumber() {
        // Empty until a phone login saves its number.
        return sp().getString("urs_login_phone_number", "");
    }

    public static void setUrsLoginPhoneNumber(String phone) {
        sp().edit().putString("urs_login_phone_number", phone).apply();
    }

    public static boolean isUserAgreeAgreement(boolean dflt) {
        // Returns dflt until the user's choice has been saved once.
        return sp().getBoolean("user_agree_agreement", dflt);
    }

    public static void setUserAgreeAgreement(boolean agree) {
        sp().edit().putBoolean("user_agree_agreement", agree).apply();
    }

    public static void setThirdLoginInfo(String info) {
        sp().edit().putString("third_login_info", info).apply();
    }

    /** The login that the next SDK init repeats (JSON of type, id, token, account); "" when none. */
    public static String getAutoLoginInfo() {
        return sp().getString("auto_login_info", "");
    }

    public static void setAutoLoginInfo(String json) {
        sp().edit().putString("auto_login_info", json).apply();
    }
}
