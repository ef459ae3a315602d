package cclive;

import android.view.View;

import com.netease.ccrlsdk.live.activity.LiveEndActivity;

/**
 * "Back to main" on the end screen: the setting screen of the live's game.
 */
public class ReturnClickListener implements View.OnClickListener {

    private final LiveEndActivity activity;

    public ReturnClickListener(LiveEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiveEndActivity.callReturnToSettings(activity);
    }
}
