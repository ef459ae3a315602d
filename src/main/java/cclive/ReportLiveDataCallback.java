/*
 * Handles the server's answer about the live's C-tickets by writing the formatted count into the
 * end screen's view.
 */
package cclive;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpCallback;
import com.netease.ccrlsdk.live.activity.LiveEndActivity;

/**
 * The C-tickets the live received, shown on the end screen.
 */
public class ReportLiveDataCallback implements TcpCallback {

    private final LiveEndActivity activity;

    public ReportLiveDataCallback(LiveEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(short sid, short cid, JsonData data) {
        // Nothing changes on a non-zero or missing result, or once the screen is closing; a
        // missing count is shown as a formatted "0".
        if (data.mJsonData.optInt("result", -1) == 0 && !activity.isActivityFinished()) {
            LiveEndActivity.getReceiveCTicketView(activity)
                    .setText(LiveEndActivity.formatCount(data.mJsonData.optString("count", "0")));
        }
    }
}
