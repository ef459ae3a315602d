package cclive;

import android.view.View;

import com.netease.ccrlsdk.live.activity.LivePhoneLoginActivity;

/**
 * The unlock dialog's positive button: an SMS with the unlock code to the number.
 */
public class UnlockCodeListener implements View.OnClickListener {

    private final LivePhoneLoginActivity activity;
    private final String number;
    private final String unlockCode;

    public UnlockCodeListener(LivePhoneLoginActivity activity, String number, String unlockCode) {
        this.activity = activity;
        this.number = number;
        this.unlockCode = unlockCode;
    }

    @Override
    public void onClick(View v) {
        LivePhoneLoginActivity.sendSmsFrom(activity, number, unlockCode);
    }
}
