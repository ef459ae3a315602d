package com.netease.ccrlsdk.utils.sdkbridge;

/**
 * What the game does for the SDK.
 */
public interface SDKController {
    /** Opens the SDK's main screen after a login. */
    void openMainActivity();
}
