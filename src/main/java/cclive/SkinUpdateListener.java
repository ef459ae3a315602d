/*
 * Applies a newly arrived skin to the voice live screen as a LiveSettingManager listener, unless
 * the screen is finishing or destroyed.
 */
package cclive;

import com.netease.ccrlsdk.live.activity.VoiceLiveActivity;
import com.netease.ccrlsdk.live.model.LiveSettingSkinModel;

/**
 * The server's skin restyles the voice live screen.
 */
public class SkinUpdateListener implements LiveSettingManager.SkinListener {

    private final VoiceLiveActivity activity;

    public SkinUpdateListener(VoiceLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkinChanged(LiveSettingSkinModel model) {
        if (!activity.isActivityFinished()) {
            activity.applySkin(model);
        }
    }
}
