/*
 * Shows a live's opening on the voice live screen: a loading indicator while opening, then hidden
 * with a success toast once opened. onStopped does not hide the loading itself; it only posts the
 * event with the reason on the default EventBus.
 */
package cclive;

import android.widget.Toast;

import com.netease.ccrlsdk.live.activity.VoiceLiveActivity;
import com.netease.ccrlsdk.live.model.LiveErrorEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The voice live screen while a live opens; a stop goes out as LiveErrorEvent(2).
 */
public class LiveStartCallback implements LiveOpener.Callback {

    private final VoiceLiveActivity activity;

    public LiveStartCallback(VoiceLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpening() {
        activity.showLoading("");
    }

    @Override
    public void onOpened() {
        activity.hideLoading();
        ToastUtil.show(AppContextHolder.getContext(), "开播成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void onStopped(String reason) {
        EventBus.getDefault().post(new LiveErrorEvent(2, reason));
    }
}
