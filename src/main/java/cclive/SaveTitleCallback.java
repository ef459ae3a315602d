/*
 * Ends a title save on the person screen. It hides the loading, then on result 0 stores the title
 * in LiveInfoManager and shows a saved toast; on any other result it shows the server's reason.
 */
package cclive;

import android.widget.Toast;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpCallback;
import com.netease.ccrlsdk.live.LiveInfoManager;
import com.netease.ccrlsdk.live.activity.LivePersonActivity;

/**
 * The server's answer to a saved title.
 */
public class SaveTitleCallback implements TcpCallback {

    private final LivePersonActivity activity;
    private final String title;

    public SaveTitleCallback(LivePersonActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onResponse(short sid, short cid, JsonData data) {
        // A closed screen is left untouched, its loading included.
        if (LivePersonActivity.isActivityFinished(activity)) {
            return;
        }
        activity.hideLoading();
        if (data.mJsonData.optInt("result", -1) == 0) {
            LiveInfoManager.getInstance().setLiveTitle(title);
            // Clears the save view's Boolean tag, the same flag TitleTextWatcher sets, because the
            // edited title now equals the stored one.
            activity.findViewById(com.netease.ccrecordlivesdk.R.id.tv_save).setTag(false);
            ToastUtil.show(activity, "直播标题已保存", Toast.LENGTH_SHORT);
        } else {
            // The fixed text appears only when the answer carries no reason.
            ToastUtil.show(activity, data.mJsonData.optString("reason", "保存失败"), Toast.LENGTH_SHORT);
        }
    }
}
