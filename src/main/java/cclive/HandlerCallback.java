package cclive;

import android.os.Handler;
import android.os.Message;

import com.netease.ccrlsdk.live.activity.LivePhoneLoginActivity;

/**
 * The SMS countdown of the phone login: message 1 shows the seconds left until the deadline and
 * comes again a second later while some are left.
 */
public class HandlerCallback implements Handler.Callback {

    private final LivePhoneLoginActivity activity;

    public HandlerCallback(LivePhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return false;
        }
        int remaining = LivePhoneLoginActivity.getSmsDeadline(activity) - (int) (System.currentTimeMillis() / 1000);
        LivePhoneLoginActivity.updateCountdown(activity, remaining);
        if (remaining > 0) {
            activity.mHandler.sendEmptyMessageDelayed(1, 1000);
        }
        return true;
    }
}
