/*
 * Keeps the logged-in user in a private SharedPreferences file. save copies six fields of the
 * login answer, the getters read them back with 0 or "" when a key is missing, and clear empties
 * the whole file. Each call opens the file through AppContextHolder's context, so that holder must
 * be set up first. Writes use apply, so they reach disk in the background while reads in the same
 * process see them at once.
 */
package com.netease.cc.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import cclive.AppContextHolder;

import org.json.JSONObject;

/**
 * The logged-in user, written from the login answer and cleared on logout.
 */
public class UserConfig {

    private static SharedPreferences sp() {
        return AppContextHolder.getContext().getSharedPreferences("ccrlsdk_user_config", Context.MODE_PRIVATE);
    }

    /**
     * optInt and optString turn a missing field into 0 or an empty string, so a partial answer
     * overwrites earlier values with those defaults rather than keeping them.
     */
    public static void save(JSONObject user) {
        sp().edit().putInt("uid", user.optInt("uid"))
                .putString("purl", user.optString("purl"))
                .putInt("ptype", user.optInt("ptype"))
                .putString("nickname", user.optString("nickname"))
                .putString("ccid", user.optString("ccid"))
                .putString("bind_phone", user.optString("bind_phone"))
                .apply();
    }

    /**
     * Removes every key of the file, including zhima_biz_no, which save never writes.
     */
    public static void clear() {
        sp().edit().clear().apply();
    }

    public static int getUserIntUID() {
        return sp().getInt("uid", 0);
    }

    public static String getUserPUrl() {
        return sp().getString("purl", "");
    }

    public static int getUserPType() {
        return sp().getInt("ptype", 0);
    }

    public static String getUserNickName() {
        return sp().getString("nickname", "");
    }

    public static String getUserCCID() {
        return sp().getString("ccid", "");
    }

    public static String getBindPhone() {
        return sp().getString("bind_phone", "");
    }

    public static void setBindPhone(String phone) {
        sp().edit().putString("bind_phone", phone).apply();
    }

    public static String getZhiMaAuthBizNo() {
        return sp().getString("zhima_biz_no", "");
    }

    public static void setZhiMaAuthBizNo(String bizNo) {
        sp().edit().putString("zhima_biz_no", bizNo).apply();
    }
}
