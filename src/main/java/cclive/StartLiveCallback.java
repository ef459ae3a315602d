/*
 * Ties the setting screen's start button to a live's opening. The button is disabled and loading
 * shown while opening, and done restores both on either outcome.
 */
package cclive;

import android.widget.Toast;

import com.netease.ccrlsdk.live.activity.LiveSettingActivity;

/**
 * The setting screen's start button while a live opens.
 */
public class StartLiveCallback implements LiveOpener.Callback {

    private final LiveSettingActivity activity;

    public StartLiveCallback(LiveSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpening() {
        // Disabling the button keeps the user from starting a second opening while one is pending.
        LiveSettingActivity.getStartButton(activity).setEnabled(false);
        LiveSettingActivity.callShowLoading(activity, "");
    }

    @Override
    public void onOpened() {
        done("开播成功");
    }

    @Override
    public void onStopped(String reason) {
        done(reason);
    }

    private void done(String reason) {
        LiveSettingActivity.callHideLoading(activity);
        LiveSettingActivity.getStartButton(activity).setEnabled(true);
        // A stop with a null or empty reason ends without a toast.
        if (StringUtil.isNotEmpty(reason)) {
            ToastUtil.show(AppContextHolder.getContext(), reason, Toast.LENGTH_SHORT);
        }
    }
}
