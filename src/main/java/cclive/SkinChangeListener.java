/*
 * Passes a newly arrived skin to the setting screen through callApplySkin as a LiveSettingManager
 * listener. It skips the skin once the screen is finishing or destroyed.
 */
package cclive;

import com.netease.ccrlsdk.live.activity.LiveSettingActivity;
import com.netease.ccrlsdk.live.model.LiveSettingSkinModel;

/**
 * The server's skin restyles the setting screen.
 */
public class SkinChangeListener implements LiveSettingManager.SkinListener {

    private final LiveSettingActivity activity;

    public SkinChangeListener(LiveSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkinChanged(LiveSettingSkinModel model) {
        if (!activity.isActivityFinished()) {
            LiveSettingActivity.callApplySkin(activity, model);
        }
    }
}
