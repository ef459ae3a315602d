package com.netease.cc.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import cclive.AppContextHolder;

/**
 * Real-name state: the auth status (2 passed, 1 under review), the too-many-failures mark and the
 * wallet's real-name data.
 */
public class RealNameConfig {

    private static SharedPreferences sp() {
        return AppContextHolder.getContext().getSharedPreferences("ccrlsdk_real_name_config", Context.MODE_PRIVATE);
    }

    public static int getAuthStatus() {
        return sp().getInt("auth_status", 0);
    }

    public static void setAuthStatus(int status) {
        sp().edit().putInt("auth_status", status).apply();
    }

    public static boolean getFaceDetectTooMuch() {
        return sp().getBoolean("face_detect_too_much", false);
    }

    public static void setFaceDetectTooMuch(boolean tooMuch) {
        sp().edit().putBoolean("face_detect_too_much", tooMuch).apply();
    }

    /** The wallet info the server gave (JSON with "bound" and "synced"); "" when none. */
    public static String getAuthWalletData() {
        return sp().getString("auth_wallet_data", "");
    }

    public static void setAuthWalletData(String json) {
        sp().edit().putString("auth_wallet_data", json).apply();
    }

    public static void removeAuthWalletData() {
        sp().edit().remove("auth_wallet_data").apply();
    }
}
